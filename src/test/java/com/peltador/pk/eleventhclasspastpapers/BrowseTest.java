/*
 * Drives the browse path of the app, from the course list through classes, provinces, boards,
 * subjects and years to the papers, against a local server that serve loads with each test's
 * papers. Each test reaches a screen by picking entries on the screens before it. It then checks
 * what the lists show, which preferences were stored and which intents were sent. It also checks
 * that the loading view goes away again when a request fails or the server answers with errors.
 */
package com.peltador.pk.eleventhclasspastpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltador.pk.eleventhclasspastpapers.Global.Global;
import com.peltador.pk.eleventhclasspastpapers.activities.BoardActivity;
import com.peltador.pk.eleventhclasspastpapers.activities.ClassesActivity;
import com.peltador.pk.eleventhclasspastpapers.activities.ImageActivity;
import com.peltador.pk.eleventhclasspastpapers.activities.MainActivity;
import com.peltador.pk.eleventhclasspastpapers.activities.PaperActivity;
import com.peltador.pk.eleventhclasspastpapers.activities.ProvinceActivity;
import com.peltador.pk.eleventhclasspastpapers.activities.SubjectActivity;
import com.peltador.pk.eleventhclasspastpapers.activities.YearActivity;
import com.peltador.pk.eleventhclasspastpapers.models.ClassLevel;
import com.peltador.pk.eleventhclasspastpapers.utilities.Utillities;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends AppTest for the seeded preferences and for stopping the server after each test.
 */
public class BrowseTest extends AppTest {
    /** The texts that a list or grid shows in the given view of each of its cells. */
    private static List<String> shown(Activity screen, int listId, int textId) throws Exception {
        AdapterView<?> list = screen.findViewById(listId);
        // Waits for the adapter, which the screen sets after its request, before counting cells.
        waitForAdapter(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A fresh cell is built for each position with no recycled view, so cells off screen
            // are read too.
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private String pref(String key) {
        return Utillities.getStringSharedPrefernce(app, Global.PREFS_FILE, key);
    }

    @Test
    public void mainListsTheCoursesAndPickingOneStoresItAndOpensItsClasses() throws Exception {
        serve(paper(101, 1, PRE_MEDICAL, PUNJAB, LAHORE, BIOLOGY, Y2019));
        // The seed stored course 3. Zeroing it lets the later check prove that picking the course
        // wrote 3 again.
        Utillities.addIntSharedPrefrences(app, Global.PREFS_FILE, Global.COURSE_ID, 0);
        MainActivity main = start(MainActivity.class);
        // The catalog names 11th and 12th appear with " Class" added by the list.
        assertEquals(List.of("11th Class", "12th Class"), shown(main, R.id.mainpage_list, R.id.mainlist_head_text));

        tap((ListView) main.findViewById(R.id.mainpage_list), 0);
        Intent classes = nextStarted(main);
        assertEquals(ClassesActivity.class.getName(), classes.getComponent().getClassName());
        // The classes arrive already fetched, in the ClassLevel passed as the bundle extra, before
        // ClassesActivity starts.
        assertEquals("Pre-Medical", ((ClassLevel) classes.getSerializableExtra("bundle")).getGetclassesList().get(0).getName());
        assertEquals(3, Utillities.getIntSharedPrefernce(app, Global.PREFS_FILE, Global.COURSE_ID));
        assertEquals("11th", pref(Global.CLASS_Name));
        // The stored colour is not the catalog's #2b3747 for course 3, so it comes from the list's
        // row colours rather than from the reply.
        assertEquals("#d43c6f", pref(Global.COLOR));
    }

    @Test
    public void classesOfTheStoredCourseAndPickingOneOpensTheProvinces() throws Exception {
        serve(paper(101, 1, PRE_MEDICAL, PUNJAB, LAHORE, BIOLOGY, Y2019),
                paper(102, 1, "2:Pre-Engineering", "2:Sindh", "8:Karachi", "8:Physics", Y2019));
        ClassesActivity classes = start(ClassesActivity.class);
        assertEquals(List.of("Pre-Medical", "Pre-Engineering"), shown(classes, R.id.classgridview, R.id.grid_classtype));
        // The header is the stored class name followed by " Class ", trailing space included.
        assertEquals("11th Class ", ((TextView) classes.findViewById(R.id.className)).getText().toString());

        Activity provinces = pick(classes, R.id.classgridview, 1);
        assertTrue(provinces instanceof ProvinceActivity);
        // Position 1 is Pre-Engineering, which has id 2, so CLASS_ID becomes 2.
        assertEquals(2, Utillities.getIntSharedPrefernce(app, Global.PREFS_FILE, Global.CLASS_ID));
        assertEquals("Pre-Engineering", pref(Global.SUBCLASS_Name));
        // Punjab is listed even though only a Pre-Medical paper is there, so the provinces are not
        // narrowed by the picked class.
        assertEquals(List.of("Punjab", "Sindh"), shown(provinces, R.id.provincegridview, R.id.grid_provinceName));
    }

    @Test
    public void provincesShowTheirMapsAndPickingOneOpensTheClassBoardsThere() throws Exception {
        serve(paper(101, 1, PRE_MEDICAL, PUNJAB, LAHORE, BIOLOGY, Y2019),
                paper(102, 1, PRE_MEDICAL, PUNJAB, "6:Gujranwala", BIOLOGY, Y2019),
                paper(103, 1, "2:Pre-Engineering", PUNJAB, "7:Multan", BIOLOGY, Y2019),
                paper(104, 1, "2:Pre-Engineering", "2:Sindh", "8:Karachi", BIOLOGY, Y2019));
        Activity provinces = pick(start(ClassesActivity.class), R.id.classgridview, 0);
        AdapterView<?> grid = provinces.findViewById(R.id.provincegridview);
        View sindh = grid.getAdapter().getView(1, null, grid);
        // Position 1 is Sindh, whose cell shows the sind map resource.
        assertEquals(R.mipmap.sind, shadowOf(((ImageView) sindh.findViewById(R.id.grid_provinceImage)).getDrawable()).getCreatedFromResId());

        Activity boards = pick(provinces, R.id.provincegridview, 0);
        assertTrue(boards instanceof BoardActivity);
        // Only the Pre-Medical boards in Punjab are listed: Multan is dropped because its paper is
        // Pre-Engineering.
        assertEquals(List.of("Lahore", "Gujranwala"), shown(boards, R.id.boardgridview, R.id.grid_boardName));

        // Sindh has only a Pre-Engineering paper. For Pre-Medical, the board screen therefore gets
        // no boards, shows the toast and finishes itself.
        Activity none = pick(provinces, R.id.provincegridview, 1);
        assertEquals("No Data in this Section, Try again later", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    @Test
    public void boardsSubjectsAndYearsNarrowByWhatWasPickedBefore() throws Exception {
        serve(paper(101, 1, PRE_MEDICAL, PUNJAB, LAHORE, BIOLOGY, Y2019),
                paper(102, 2, PRE_MEDICAL, PUNJAB, LAHORE, BIOLOGY, "18:2018"),
                paper(103, 1, PRE_MEDICAL, PUNJAB, LAHORE, "8:Physics", Y2019),
                paper(104, 1, PRE_MEDICAL, PUNJAB, "6:Gujranwala", "9:Chemistry", Y2019),
                paper(105, 1, "2:Pre-Engineering", PUNJAB, LAHORE, "10:Mathematics", "17:2017"));
        Activity boards = pick(pick(start(ClassesActivity.class), R.id.classgridview, 0), R.id.provincegridview, 0);
        Activity subjects = pick(boards, R.id.boardgridview, 0);
        assertTrue(subjects instanceof SubjectActivity);
        // Lahore under Pre-Medical has Biology twice and Physics once, yet Biology is listed once.
        // Chemistry belongs to Gujranwala and Mathematics to Pre-Engineering, so neither appears.
        assertEquals(List.of("Biology", "Physics"), shown(subjects, R.id.subjectgridview, R.id.grid_subjectName));

        Activity years = pick(subjects, R.id.subjectgridview, 0);
        assertTrue(years instanceof YearActivity);
        // Both Biology years appear in catalog order, and each cell also names the picked subject.
        assertEquals(List.of("2019", "2018"), shown(years, R.id.yeargridview, R.id.gridYear_yearname));
        assertEquals(List.of("Biology", "Biology"), shown(years, R.id.yeargridview, R.id.gridYear_subjectname));

        // 2018 leads only to paper 102, whose group 2 shows as the evening shift.
        Activity papers = pick(years, R.id.yeargridview, 1);
        assertTrue(papers instanceof PaperActivity);
        assertEquals(List.of("Evening Shift"), shown(papers, R.id.paper_list, R.id.pprgrid_shiftName));
    }

    @Test
    public void papersShowTheirDetailsAndOpenTheirImageFromTheServer() throws Exception {
        serve(paper(101, 1, PRE_MEDICAL, PUNJAB, LAHORE, BIOLOGY, Y2019),
                paper(102, 2, PRE_MEDICAL, PUNJAB, LAHORE, BIOLOGY, Y2019));
        PaperActivity papers = browseToPapers();
        // Group 1 reads as the morning shift and group 2 as the evening shift.
        assertEquals(List.of("Morning Shift", "Evening Shift"), shown(papers, R.id.paper_list, R.id.pprgrid_shiftName));
        assertEquals(List.of("Pre-Medical Past Paper Group 1", "Pre-Medical Past Paper Group 2"), shown(papers, R.id.paper_list, R.id.pprgrid_clastext));
        assertEquals("Biology", shown(papers, R.id.paper_list, R.id.pprgrid_subjtext).get(0));
        // The detail line is the board name and the year joined by a space.
        assertEquals("Lahore 2019", shown(papers, R.id.paper_list, R.id.pprgrid_detailtext).get(0));

        ListView list = papers.findViewById(R.id.paper_list);
        // The search icon opens the image screen with that paper's image name as the image extra.
        // The row's top layout, tapped next, does the same for paper 101.
        list.getAdapter().getView(1, null, list).findViewById(R.id.searchImage).performClick();
        assertEquals("p102.png", shadowOf(app).getNextStartedActivity().getStringExtra("image"));
        list.getAdapter().getView(0, null, list).findViewById(R.id.topLayout).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals("p101.png", view.getStringExtra("image"));

        ImageActivity image = start(ImageActivity.class, view);
        ImageView shown = image.findViewById(R.id.paper_image);
        // serve copies one sample picture for every paper, so this polls until the download has
        // decoded into the view at that sample's width of 120.
        waitFor(() -> ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 120);
    }

    @Test
    public void aFailedRequestHidesTheLoadingViewAndLeavesTheScreenAsItWas() throws Exception {
        serve(paper(101, 1, PRE_MEDICAL, PUNJAB, LAHORE, BIOLOGY, Y2019));
        ClassesActivity classes = start(ClassesActivity.class);
        AdapterView<?> grid = classes.findViewById(R.id.classgridview);
        waitForAdapter(grid);
        // The server stops only after the classes are shown, so the next request is the one that
        // fails. Setting it to null keeps stopServer from stopping it a second time.
        server.stop();
        server = null;

        tap(grid, 0);
        View loading = classes.findViewById(R.id.loadingProgress);
        // The loading view is visible right after the tap, before the failure is known.
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitFor(() -> loading.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, classes.findViewById(R.id.mainpage_layout).getVisibility());
        // The grid still holds its one class, and no screen was started.
        assertEquals(1, grid.getAdapter().getCount());
        assertNull(shadowOf(classes).getNextStartedActivity());
    }

    @Test
    public void anErrorReplyHidesTheLoadingViewOnEveryScreenThatAsksTheService() throws Exception {
        serve(paper(101, 1, PRE_MEDICAL, PUNJAB, LAHORE, BIOLOGY, Y2019));
        MainActivity main = start(MainActivity.class);
        waitForAdapter(main.findViewById(R.id.mainpage_list));
        // The main list and the five screens of browse are all built while the real server still
        // answers.
        List<Activity> screens = new ArrayList<>(browse());
        screens.add(0, main);
        server.stop();
        server = null;
        // In its place, a server with nothing to serve: every request gets 404 and no body.
        HttpServer errors = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(Global.Domain_Url).getPort()), 0);
        // It binds the port of Global.Domain_Url, so the app's stored addresses now reach it.
        errors.start();
        try {
            int[] lists = {R.id.mainpage_list, R.id.classgridview, R.id.provincegridview, R.id.boardgridview, R.id.subjectgridview, R.id.yeargridview};
            for (int i = 0; i < lists.length; i++) {
                Activity screen = screens.get(i);
                // Each screen lay under the next one started, so it is brought back to the front
                // before the tap.
                resume(screen);
                // The pick now gets a 404 instead of the next level's list.
                tap((AdapterView<?>) screen.findViewById(lists[i]), 0);
                assertShownAgain(screen);
                assertNull(shadowOf(screen).getNextStartedActivity());
            }
            // A fresh main screen checks the same error on its first load.
            assertShownAgain(start(MainActivity.class));
            ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
            NetworkInfo network = connectivity.getActiveNetworkInfo();
            // With no active network, the classes screen starts offline. The network comes back
            // before the retry, so the retry's request reaches the 404 server.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            ClassesActivity classes = start(ClassesActivity.class);
            shadowOf(connectivity).setActiveNetworkInfo(network);
            classes.findViewById(R.id.retry_button).performClick();
            assertShownAgain(classes);
        } finally {
            // Frees the port even when an assertion fails.
            errors.stop(0);
        }
    }

    private static void assertShownAgain(Activity screen) throws Exception {
        // Waits for the loading view to go, then checks that the content layout is back in view.
        View loading = screen.findViewById(R.id.loadingProgress);
        waitFor(() -> loading.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mainpage_layout).getVisibility());
    }
}
