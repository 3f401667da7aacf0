/*
 * Robolectric tests of the paper-download feature, driven through the app's own screens. A paper
 * list's download icon asks for storage permission, saves the served image under the app's
 * Downloads folder in a subject/year path, records a row through DbAdapter and posts a
 * notification that reopens the file. The helpers build on AppTest's serve, browseToPapers, pick
 * and waitFor. downloadAll serves papers, grants storage, links the phone-style storage path and
 * downloads each row in turn, and openSaved walks the subject and year grids to the saved list.
 * Later tests browse, open and delete what those downloads leave on disk and in the database.
 */
package com.peltador.pk.eleventhclasspastpapers;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.peltador.pk.eleventhclasspastpapers.Global.Global;
import com.peltador.pk.eleventhclasspastpapers.activities.DownLoadSubjectActivity;
import com.peltador.pk.eleventhclasspastpapers.activities.DownloadActivity;
import com.peltador.pk.eleventhclasspastpapers.activities.DownloadYearActivity;
import com.peltador.pk.eleventhclasspastpapers.activities.ImageDownloadActivity;
import com.peltador.pk.eleventhclasspastpapers.activities.PaperActivity;
import com.peltador.pk.eleventhclasspastpapers.dbmanager.DbAdapter;
import com.peltador.pk.eleventhclasspastpapers.models.PaperPageData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadTest extends AppTest {
    /**
     * The folder the tests expect a Biology 2019 download in: a subject/year path under the app's
     * external Downloads directory, whose parent is the subject folder.
     */
    private File saved() {
        return new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Eleventh Class Past Papers/Biology/2019");
    }

    /** On a phone the app's files folder lies inside external storage; the host lays it out so here. */
    private void layOutStorageAsAPhone() throws Exception {
        // The parent folders are created first because the link is made inside them. The link then
        // points the external-storage path at the folder getExternalFilesDir returns, so files
        // written through either path land in one place.
        File link = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/files/Download");
        link.getParentFile().mkdirs();
        Files.createSymbolicLink(link.toPath(), app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toPath());
    }

    /**
     * Builds the row's view from the list's adapter and clicks an icon inside it, so the icon's
     * listener runs without the list being laid out on screen.
     */
    private static void tapIcon(Activity screen, int listId, int row, int iconId) {
        AdapterView<?> list = screen.findViewById(listId);
        list.getAdapter().getView(row, null, list).findViewById(iconId).performClick();
    }

    /** Taps a paper's download icon and waits for the download's progress dialog to close. */
    private static void download(PaperActivity papers, int row) throws Exception {
        tapIcon(papers, R.id.paper_list, row, R.id.dwnload_btn);
        // The latest dialog must be the download's progress dialog and already showing; waitFor
        // then polls until the background work hides it.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor(() -> !progress.isShowing());
    }

    /** Serves the papers and downloads each of them, storage permitted. */
    private void downloadAll(String... papers) throws Exception {
        serve(papers);
        // Storage is granted before browsing so that each tap downloads at once instead of asking
        // for permission.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        layOutStorageAsAPhone();
        PaperActivity screen = browseToPapers();
        for (int row = 0; row < papers.length; row++) {
            // Row 0 starts at once, and each later row waits 1100 ms, just over a second, so two
            // downloads cannot produce the same file name.
            Thread.sleep(row == 0 ? 0 : 1100); // saved files are named by the second
            download(screen, row);
        }
    }

    /** The screen of the papers saved in the first year of the first subject downloaded. */
    private Activity openSaved() throws Exception {
        // Starts the subject grid and picks its first cell to open the year grid, then picks that
        // grid's first cell to reach the saved-paper list.
        return pick(pick(start(DownLoadSubjectActivity.class), R.id.downloadgridview, 0), R.id.downloadgridview, 0);
    }

    @Test
    public void aDownloadAsksForStorageThenSavesRecordsAndNotifies() throws Exception {
        serve(paper(101, 1, PRE_MEDICAL, PUNJAB, LAHORE, BIOLOGY, Y2019));
        PaperActivity papers = browseToPapers();
        // Storage is not granted yet, so the tap must only request WRITE_EXTERNAL_STORAGE and save
        // nothing.
        tapIcon(papers, R.id.paper_list, 0, R.id.dwnload_btn);
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(papers).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(saved().exists());

        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // The shadow first records the permission as granted, then the result is delivered by
        // calling onRequestPermissionsResult directly with request code 1; the download starts
        // from that callback.
        papers.onRequestPermissionsResult(1, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PERMISSION_GRANTED});
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor(() -> !progress.isShowing());
        assertEquals("Image Download Successfully", ShadowToast.getTextOfLatestToast());

        // Exactly one file is saved, and its bytes must match the served image p101.png.
        File[] files = saved().listFiles();
        assertEquals(1, files.length);
        assertArrayEquals(Files.readAllBytes(new File("stubs/sample/images/p101.png").toPath()), Files.readAllBytes(files[0].toPath()));
        // The database row ties the paper id to the saved file's path and to the subject and year
        // that the folder names also use.
        PaperPageData row = new DbAdapter(app).getAllPaper().get(0);
        assertEquals(101, row.getId());
        assertEquals(files[0].getPath(), row.getPath());
        assertEquals("Biology", row.getSubject());
        assertEquals("2019", row.getYear());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification done = shadowOf(notifications).getAllNotifications().get(0);
        // The notification's content intent opens ImageDownloadActivity with the saved path in the
        // downloadimage extra.
        Intent open = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(ImageDownloadActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(files[0].getPath(), open.getStringExtra("downloadimage"));
    }

    @Test
    public void aFailedDownloadSaysSoAndNeitherRecordsNorNotifies() throws Exception {
        serve(paper(101, 1, PRE_MEDICAL, PUNJAB, LAHORE, BIOLOGY, Y2019));
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        PaperActivity papers = browseToPapers();
        Global.Image_path = Global.Domain_Url; // the service has no images there: 404
        // download() waits for the progress dialog to close, so the dialog has to close on a
        // failed download as well.
        download(papers, 0);
        assertEquals("Image Download Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(new DbAdapter(app).getAllPaper().isEmpty());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void eachDownloadsNotificationOpensItsOwnFile() throws Exception {
        downloadAll(paper(101, 1, PRE_MEDICAL, PUNJAB, LAHORE, BIOLOGY, Y2019), paper(102, 2, PRE_MEDICAL, PUNJAB, LAHORE, BIOLOGY, Y2019));
        // The check compares sets, so it holds in whatever order the rows and notifications come
        // back. The size check rules out both downloads sharing one path.
        Set<String> saved = new HashSet<>(), opened = new HashSet<>();
        for (PaperPageData row : new DbAdapter(app).getAllPaper()) {
            saved.add(row.getPath());
        }
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification done : shadowOf(notifications).getAllNotifications()) {
            opened.add(shadowOf(done.contentIntent).getSavedIntent().getStringExtra("downloadimage"));
        }
        assertEquals(2, saved.size());
        assertEquals(saved, opened);
    }

    @Test
    public void aRefusalSavesNothingAndAGrantedPermissionDownloadsAtOnce() throws Exception {
        serve(paper(101, 1, PRE_MEDICAL, PUNJAB, LAHORE, BIOLOGY, Y2019));
        PaperActivity papers = browseToPapers();
        tapIcon(papers, R.id.paper_list, 0, R.id.dwnload_btn);
        // A denial shows the toast and leaves no folder and no row behind.
        papers.onRequestPermissionsResult(1, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PERMISSION_DENIED});
        assertEquals("Permission Denied, You cannot use local drive ", ShadowToast.getTextOfLatestToast());
        assertFalse(saved().exists());
        assertTrue(new DbAdapter(app).getAllPaper().isEmpty());

        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // The last permission request is kept so that assertSame can show the later tap, with
        // storage now granted, downloads without asking again.
        Object asked = shadowOf(papers).getLastRequestedPermission();
        download(papers, 0);
        assertSame(asked, shadowOf(papers).getLastRequestedPermission());
        assertEquals(1, saved().listFiles().length);
    }

    @Test
    public void downloadsAreBrowsedBySubjectAndYear() throws Exception {
        DownLoadSubjectActivity nothing = start(DownLoadSubjectActivity.class);
        // With nothing downloaded the subject screen shows its empty text; after one download it
        // hides it.
        assertEquals(View.VISIBLE, nothing.findViewById(R.id.emptyText).getVisibility());

        downloadAll(paper(101, 1, PRE_MEDICAL, PUNJAB, LAHORE, BIOLOGY, Y2019));
        DownLoadSubjectActivity subjects = start(DownLoadSubjectActivity.class);
        assertEquals(View.GONE, subjects.findViewById(R.id.emptyText).getVisibility());
        // Each pick passes the chosen name on: the subject in the year screen's intent, and the
        // year in the saved list's intent.
        Activity years = pick(subjects, R.id.downloadgridview, 0);
        assertTrue(years instanceof DownloadYearActivity);
        assertEquals("Biology", years.getIntent().getStringExtra("subject"));
        Activity saved = pick(years, R.id.downloadgridview, 0);
        assertTrue(saved instanceof DownloadActivity);
        assertEquals("2019", saved.getIntent().getStringExtra("year"));
        AdapterView<?> list = saved.findViewById(R.id.downloadpage_list);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aSavedPaperOpensFromItsFile() throws Exception {
        downloadAll(paper(101, 1, PRE_MEDICAL, PUNJAB, LAHORE, BIOLOGY, Y2019));
        Activity saved = openSaved();
        // The saved list's searchImage icon starts a screen whose downloadimage extra is the
        // stored path. Starting ImageDownloadActivity with that intent decodes the file into
        // paper_image, which the width check confirms.
        tapIcon(saved, R.id.downloadpage_list, 0, R.id.searchImage);
        Intent view = shadowOf(saved).getNextStartedActivity();
        assertEquals(new DbAdapter(app).getAllPaper().get(0).getPath(), view.getStringExtra("downloadimage"));

        ImageView image = start(ImageDownloadActivity.class, view).findViewById(R.id.paper_image);
        assertEquals(120, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void deletingRemovesFileAndRowAndTheLastOneClosesTheEmptiedFolders() throws Exception {
        downloadAll(paper(101, 1, PRE_MEDICAL, PUNJAB, LAHORE, BIOLOGY, Y2019), paper(102, 2, PRE_MEDICAL, PUNJAB, LAHORE, BIOLOGY, Y2019));
        Activity years = pick(start(DownLoadSubjectActivity.class), R.id.downloadgridview, 0);
        Activity saved = pick(years, R.id.downloadgridview, 0);
        AdapterView<?> list = saved.findViewById(R.id.downloadpage_list);
        // Rows are read before deleting so their paths can still be checked after the files are
        // gone.
        List<PaperPageData> rows = new DbAdapter(app).getAllPaper();

        // Deleting the first row removes only its file and its row; the list shrinks to one and
        // the screen stays open.
        tapIcon(saved, R.id.downloadpage_list, 0, R.id.delet_btn);
        assertFalse(new File(rows.get(0).getPath()).exists());
        assertTrue(new File(rows.get(1).getPath()).exists());
        assertEquals(102, new DbAdapter(app).getAllPaper().get(0).getId());
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(saved.isFinishing());

        // Deleting the last row empties the table, removes the now-empty year folder and finishes
        // the list screen.
        tapIcon(saved, R.id.downloadpage_list, 0, R.id.delet_btn);
        assertTrue(new DbAdapter(app).getAllPaper().isEmpty());
        assertFalse(saved().exists());
        assertTrue(saved.isFinishing());
        // Resuming the year screen makes it find the empty subject folder, remove it and finish.
        resume(years);
        assertFalse(saved().getParentFile().exists());
        assertTrue(years.isFinishing());
    }

    @Test
    public void aSubjectFolderWithNoYearsIsRemovedAndItsScreenCloses() throws Exception {
        // Sets up an empty Biology folder with no year folders inside; opening its year screen
        // removes the folder and finishes at once.
        layOutStorageAsAPhone();
        File subject = saved().getParentFile();
        assertTrue(subject.mkdirs());
        Activity years = start(DownloadYearActivity.class, new Intent(app, DownloadYearActivity.class).putExtra("subject", "Biology"));
        assertTrue(years.isFinishing());
        assertFalse(subject.exists());
    }

    @Test
    public void dbAdapterReadsBackWhatItStoredAndDeletesByPaperId() {
        // Stores two papers and deletes one by its id passed as a string, then checks that every
        // field of the remaining row round-trips. papergroup is id minus 100, so 102 gives 2.
        DbAdapter db = new DbAdapter(app);
        for (int id : new int[]{101, 102}) {
            PaperPageData paper = new PaperPageData();
            paper.setId(id);
            paper.setPapergroup(id - 100);
            paper.setImage("p" + id + ".png");
            paper.setBoard("Lahore");
            paper.setClas("Pre-Medical");
            paper.setSubject("Biology");
            paper.setYear("2019");
            paper.setPath("/saved/p" + id + ".png");
            assertTrue(db.InsertPaper(paper));
        }
        db.DeletePaper("101");
        List<PaperPageData> rows = db.getAllPaper();
        assertEquals(1, rows.size());
        PaperPageData row = rows.get(0);
        assertEquals(102, row.getId());
        assertEquals(2, row.getPapergroup());
        assertEquals("p102.png", row.getImage());
        assertEquals("Lahore", row.getBoard());
        assertEquals("Pre-Medical", row.getClas());
        assertEquals("Biology", row.getSubject());
        assertEquals("2019", row.getYear());
        assertEquals("/saved/p102.png", row.getPath());
    }
}
