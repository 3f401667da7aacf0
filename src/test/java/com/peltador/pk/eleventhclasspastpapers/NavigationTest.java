/*
 * Robolectric tests of moving between the app's screens: the drawer's Downloads, Share, Rate and
 * Exit items, back presses and the rating dialog, breadcrumb buttons, the heart icon, the
 * no-network panels with their retry buttons, and swipe-to-dismiss. Each test serves one paper,
 * then uses AppTest's browse to get the stack of screens from the class grid down. In that stack,
 * index 0 is ClassesActivity, 1 the provinces and 2 the boards. Started activities are read from
 * Robolectric shadows, and a screen is started explicitly only when its own reaction to an intent
 * must be checked.
 */
package com.peltador.pk.eleventhclasspastpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.peltador.pk.eleventhclasspastpapers.Global.Global;
import com.peltador.pk.eleventhclasspastpapers.activities.BoardActivity;
import com.peltador.pk.eleventhclasspastpapers.activities.ClassesActivity;
import com.peltador.pk.eleventhclasspastpapers.activities.DownLoadSubjectActivity;
import com.peltador.pk.eleventhclasspastpapers.activities.MainActivity;
import com.peltador.pk.eleventhclasspastpapers.utilities.Utillities;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class NavigationTest extends AppTest {
    /**
     * The store address that the Share text ends with, and that both the Rate item and the
     * positive rating answer open.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.peltador.pk.eleventhclasspastpapers";

    private void serveOnePaper() throws Exception {
        serve(paper(101, 1, PRE_MEDICAL, PUNJAB, LAHORE, BIOLOGY, Y2019));
    }

    /** Opens the screen's drawer and taps the item with the given title. */
    private static void drawerItem(Activity screen, String title) {
        // The drawer must be visible after the button and gone after the item, so each item also
        // closes it. Every child whose text equals the title is clicked.
        screen.findViewById(R.id.btn_drawer).performClick();
        ViewGroup drawer = screen.findViewById(R.id.nav_view);
        assertEquals(View.VISIBLE, drawer.getVisibility());
        for (int i = 0; i < drawer.getChildCount(); i++) {
            if (((TextView) drawer.getChildAt(i)).getText().toString().equals(title)) {
                drawer.getChildAt(i).performClick();
            }
        }
        assertEquals(View.GONE, drawer.getVisibility());
    }

    private static String started(Activity screen) {
        // Takes the next intent the screen started and returns its target class name; it throws a
        // NullPointerException if nothing was started.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    /** Answers the rating dialog with the given button. */
    private static void answerRating(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling the main looper runs whatever the button's handler posted before the test checks
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks that the latest alert dialog, the rating prompt, is showing, then dismisses it
     * without answering.
     */
    private static void assertRatingAsked() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
    }

    @Test
    public void drawerItemsOpenDownloadsShareRateAndExit() throws Exception {
        serveOnePaper();
        List<Activity> screens = browse();
        Activity classes = screens.get(0);
        drawerItem(classes, "Downloads");
        assertEquals(DownLoadSubjectActivity.class.getName(), started(classes));
        drawerItem(classes, "Share");
        Intent chooser = shadowOf(classes).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Eleventh Class Past Papers " + STORE, share.getStringExtra(Intent.EXTRA_TEXT));
        drawerItem(classes, "Rate");
        assertEquals(STORE, shadowOf(classes).getNextStartedActivity().getDataString());
        drawerItem(classes, "Exit");
        // On the class grid, Exit asks for a rating instead of closing the screen.
        assertRatingAsked();
        assertFalse(classes.isFinishing());

        // Each deeper screen's Exit goes back to ClassesActivity with FLAG_ACTIVITY_CLEAR_TOP, and
        // starting ClassesActivity with that intent makes it finish at once.
        for (Activity inner : screens.subList(1, screens.size())) {
            drawerItem(inner, "Exit");
            Intent exit = shadowOf(inner).getNextStartedActivity();
            assertEquals(ClassesActivity.class.getName(), exit.getComponent().getClassName());
            assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertTrue(start(ClassesActivity.class, exit).isFinishing());
        }
        // The downloads screen exits through MainActivity instead, which likewise finishes when
        // started with the exit intent.
        Activity downloads = start(DownLoadSubjectActivity.class);
        drawerItem(downloads, "Exit");
        Intent exit = shadowOf(downloads).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(start(MainActivity.class, exit).isFinishing());
    }

    @Test
    public void backAsksForARatingOnTheHomeScreensAndClosesTheInnerOnes() throws Exception {
        serveOnePaper();
        List<Activity> screens = browse();
        ClassesActivity classes = (ClassesActivity) screens.get(0);
        // Back on the class grid shows the rating dialog. The positive answer opens the store
        // page, saves the rate-given preference and leaves the screen open, and Exit then finishes
        // it without asking.
        classes.onBackPressed();
        answerRating(AlertDialog.BUTTON_POSITIVE);
        assertEquals(STORE, shadowOf(classes).getNextStartedActivity().getDataString());
        assertTrue(Utillities.getBooleanSharedPrefernce(app, Global.PREFS_FILE, Global.KEY_SharedPrefernces_Rate_Given));
        assertFalse(classes.isFinishing());
        drawerItem(classes, "Exit");
        assertTrue(classes.isFinishing());

        // On MainActivity the negative answer finishes the screen.
        MainActivity main = start(MainActivity.class);
        main.onBackPressed();
        answerRating(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());

        // Screens below the class grid simply finish on back.
        for (Activity inner : screens.subList(1, screens.size())) {
            inner.onBackPressed();
            assertTrue(inner.isFinishing());
        }
    }

    @Test
    public void breadcrumbsUnwindToTheNamedScreen() throws Exception {
        serveOnePaper();
        // Crumb k unwinds to screen k: class_btn goes to 0, province_btn to 1, and so on.
        int[] crumbs = {R.id.class_btn, R.id.province_btn, R.id.board_btn, R.id.subjct_btn, R.id.subclass_btn};
        // For each depth from 1 to 5 and each crumb above it, a fresh stack is browsed and cut to
        // the screens up to that depth.
        for (int from = 1; from <= 5; from++) {
            for (int named = 0; named < from; named++) {
                List<Activity> stack = browse().subList(0, from + 1);
                int top = from;
                stack.get(top).findViewById(crumbs[named]).performClick();
                // A finishing screen resumes the one beneath it, which may finish in turn, and top
                // ends on the first screen left open. For example, with from 3 and named 1,
                // screens 3 and 2 finish and top stops at 1.
                while (stack.get(top).isFinishing()) {
                    resume(stack.get(--top));
                }
                assertEquals("crumb " + named + " on screen " + from, named, top);
            }
        }
    }

    @Test
    public void theHeartOpensTheDownloadsOnEveryScreenThatHasIt() throws Exception {
        serveOnePaper();
        // The heart is checked on every browsed screen and on MainActivity.
        List<Activity> screens = new ArrayList<>(browse());
        screens.add(start(MainActivity.class));
        for (Activity screen : screens) {
            screen.findViewById(R.id.like_Image).performClick();
            assertEquals(DownLoadSubjectActivity.class.getName(), started(screen));
        }
    }

    @Test
    public void withoutNetworkTheHomeScreensShowTheMessageAndRetryOnceItIsBack() throws Exception {
        serveOnePaper();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The active network is saved before being cleared so it can be restored later.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        MainActivity main = start(MainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.msgLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mainpage_list).getVisibility());
        TextView message = main.findViewById(R.id.dwnloadMessage);
        // The offline message is the app's spannable string with exactly one clickable span, and
        // LinkMovementMethod lets that span respond to taps.
        assertEquals(Utillities.getSpannableString(app).toString(), message.getText().toString());
        assertEquals(1, ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class).length);
        assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);
        // With no network, retry only shows the toast.
        main.findViewById(R.id.retry_btn).performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());

        ClassesActivity classes = start(ClassesActivity.class);
        assertEquals(View.VISIBLE, classes.findViewById(R.id.no_internet_layout).getVisibility());
        assertEquals(Utillities.getSpannableString(app).toString(), ((TextView) classes.findViewById(R.id.retry_text)).getText().toString());

        // Once the network is back, each retry loads its list or grid, waited on through
        // waitForAdapter, and hides the offline panel.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        main.findViewById(R.id.retry_btn).performClick();
        waitForAdapter(main.findViewById(R.id.mainpage_list));
        assertEquals(View.GONE, main.findViewById(R.id.msgLayout).getVisibility());
        classes.findViewById(R.id.retry_button).performClick();
        waitForAdapter(classes.findViewById(R.id.classgridview));
        assertEquals(View.GONE, classes.findViewById(R.id.no_internet_layout).getVisibility());
    }

    @Test
    public void aPickWithoutNetworkShowsThePanelAndRetryDoesWhatTheScreenSays() throws Exception {
        serveOnePaper();
        List<Activity> screens = browse();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity provinces = screens.get(1), boards = screens.get(2);
        // Tapping the first province and the first board while offline shows each screen's offline
        // panel instead of moving on.
        tap((AdapterView<?>) provinces.findViewById(R.id.provincegridview), 0);
        tap((AdapterView<?>) boards.findViewById(R.id.boardgridview), 0);
        assertEquals(View.VISIBLE, provinces.findViewById(R.id.no_internet_layout).getVisibility());
        assertEquals(View.VISIBLE, boards.findViewById(R.id.no_internet_layout).getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Retry repeats the interrupted pick: the provinces screen starts BoardActivity, while the
        // boards screen reveals its own mainpage_layout.
        provinces.findViewById(R.id.retry_button).performClick();
        assertEquals(BoardActivity.class.getName(), nextStarted(provinces).getComponent().getClassName());
        boards.findViewById(R.id.retry_button).performClick();
        assertEquals(View.VISIBLE, boards.findViewById(R.id.mainpage_layout).getVisibility());
    }

    @Test
    public void aRightwardSwipeDismissesAScreenAsItsBackDoes() throws Exception {
        serveOnePaper();
        List<Activity> screens = browse();
        // A leftward swipe leaves the screen open and a rightward one finishes it as back does; on
        // the class grid a rightward swipe asks for a rating, as back does there.
        swipe(screens.get(1), -300);
        assertFalse(screens.get(1).isFinishing());
        swipe(screens.get(1), 300);
        assertTrue(screens.get(1).isFinishing());
        swipe(screens.get(0), 300);
        assertRatingAsked();
    }

    private static void swipe(Activity screen, int dx) {
        // Sends down, move and up events over 80 ms. x moves by dx, half of it at the move, while
        // y drifts only 10 pixels. For dx 300 the finger goes from x 400 to 550 to 700.
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 400, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 400 + dx / 2, 405, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 400 + dx, 410, 0));
    }
}
