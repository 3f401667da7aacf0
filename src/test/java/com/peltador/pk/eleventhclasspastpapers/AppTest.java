package com.peltador.pk.eleventhclasspastpapers;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;

import com.peltador.pk.eleventhclasspastpapers.Global.Global;
import com.peltador.pk.eleventhclasspastpapers.activities.ClassesActivity;
import com.peltador.pk.eleventhclasspastpapers.activities.PaperActivity;
import com.peltador.pk.eleventhclasspastpapers.utilities.Utillities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import papersapp.PapersServer;

/**
 * Runs the app's screens against the web service stand-in on a catalog of the test's own, starting
 * each screen from the intent that the screen before it started, as the phone would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Each test gets a fresh folder for its catalog and images, and the folder is deleted
     * afterwards.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** Catalog parts that the tests share, as "id:name". */
    protected static final String PRE_MEDICAL = "1:Pre-Medical", PUNJAB = "1:Punjab", LAHORE = "5:Lahore",
            BIOLOGY = "7:Biology", Y2019 = "19:2019";

    protected Application app;
    protected PapersServer server;

    @Before
    public void seedAsTheSplashDoes() {
        app = RuntimeEnvironment.getApplication();
        // Global is static and shared by every test in the run, so it is reset here.
        Global.BACK_HANDLER = 0;
        // Course 3, "11th", is the course that serve() always writes, so screens that read the
        // stored course find its papers.
        Utillities.addIntSharedPrefrences(app, Global.PREFS_FILE, Global.COURSE_ID, 3);
        Utillities.addStringSharedPrefrences(app, Global.PREFS_FILE, Global.CLASS_Name, "11th");
        Utillities.addStringSharedPrefrences(app, Global.PREFS_FILE, Global.COLOR, "#2b3747");
    }

    @After
    public void stopServer() {
        // The map is static and would keep every activity across tests if it were not cleared.
        controllers.clear();
        // A test that stops the server itself sets the field to null, so the server is not stopped
        // twice.
        if (server != null) {
            server.stop();
        }
    }

    /** A catalog entry: parts are given as "id:name". */
    protected static String paper(int id, int group, String clas, String province, String board, String subject, String year) {
        // Every paper belongs to course 3. For example, paper(101, 1, ...) names its image
        // "p101.png".
        return "{\"id\":" + id + ",\"course\":3,\"group\":" + group + ",\"image\":\"p" + id + ".png\","
                + part("class", clas) + "," + part("province", province) + "," + part("board", board) + ","
                + part("subject", subject) + "," + part("year", year) + "}";
    }

    private static String part(String key, String idName) {
        // The string is split at every colon, so a name must not contain one. The id is written
        // unquoted and must be a number, so "5:Lahore" gives id 5 and name Lahore.
        String[] p = idName.split(":");
        return "\"" + key + "\":{\"id\":" + p[0] + ",\"name\":\"" + p[1] + "\"}";
    }

    /** Serves the given papers of course 3 ("11th"), each with the sample image as its own. */
    protected void serve(String... papers) throws Exception {
        File catalog = temp.newFile();
        Files.write(catalog.toPath(), ("{\"courses\":[{\"id\":3,\"name\":\"11th\",\"color\":\"#2b3747\"},"
                + "{\"id\":4,\"name\":\"12th\",\"color\":\"#932afe\"}],\"papers\":["
                + String.join(",", papers) + "]}").getBytes(StandardCharsets.UTF_8));
        File images = temp.newFolder();
        for (String paper : papers) {
            // This pulls the image name back out of the entry's JSON, for example p101.png.
            String image = paper.replaceAll(".*\"image\":\"([^\"]+)\".*", "$1");
            // Files.copy throws if the target already exists, so two papers with the same id fail
            // here.
            Files.copy(new File("stubs/sample/images/p101.png").toPath(), new File(images, image).toPath());
        }
        server = new PapersServer(catalog, images);
        String base = "http://127.0.0.1:" + server.start(0) + "/";
        // Both URLs are set before any screen starts, because ApiClient reads Domain_Url each time
        // it builds a client.
        Global.Domain_Url = base + "PastPapersApp/";
        Global.Image_path = base + "Images/PastPaper/PastPaperBind/";
    }

    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The loop runs up to 500 rounds of 20 ms, about ten seconds. It drains the main looper
        // each round so that posted callbacks run.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /**
     * Entries are keyed by activity so that resume can find the controller of a screen started
     * earlier.
     */
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup takes the screen through create, start and resume, so it is at the front when
        // returned.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** Brings a screen back to the front, as when the one above it has finished. */
    protected static void resume(Activity screen) {
        controllers.get(screen).pause().resume();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The next activity that this one starts, waiting for a reply from the server if need be. */
    protected static Intent nextStarted(final Activity from) throws Exception {
        // peek leaves the intent in place and get then removes it, so the next call sees the
        // intent after it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Starts the screen that the given one opened. */
    protected static Activity follow(Activity from) throws Exception {
        Intent intent = nextStarted(from);
        // The class comes from the intent's component, so the screen must have started an explicit
        // activity.
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Picks the item at position once the screen's list has come, and starts what it opens. */
    protected static Activity pick(Activity screen, int listId, int position) throws Exception {
        AdapterView<?> list = screen.findViewById(listId);
        waitForAdapter(list);
        tap(list, position);
        return follow(screen);
    }

    /** The screens from the classes of the stored course to the papers, picking the first entry each time. */
    protected List<Activity> browse() throws Exception {
        List<Activity> screens = new ArrayList<>();
        // browse yields six screens: classes, provinces, boards, subjects, years, then papers,
        // which the last pick opens.
        screens.add(start(ClassesActivity.class));
        int[] lists = {R.id.classgridview, R.id.provincegridview, R.id.boardgridview, R.id.subjectgridview, R.id.yeargridview};
        for (int list : lists) {
            screens.add(pick(screens.get(screens.size() - 1), list, 0));
        }
        return screens;
    }

    protected PaperActivity browseToPapers() throws Exception {
        // Index 5 is the screen opened from the years grid.
        return (PaperActivity) browse().get(5);
    }

    protected static void tap(AdapterView<?> view, int position) {
        // A fresh row view is built for the click, and the id passed equals the position.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
    }

    protected static void waitForAdapter(final AdapterView<?> view) throws Exception {
        waitFor(() -> view.getAdapter() != null);
    }
}
