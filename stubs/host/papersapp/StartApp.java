// Host for the start command: runs the app as a phone would, in Robolectric, against the web
// service stand-in on the sample catalog. It does the host's part only: starts the server, points
// Global at it, launches the launcher activity, follows it to the screen that it opens once the
// splash delay has passed, and prints what that screen shows.
// Run: mvn -q test -Dtest=StartApp
package papersapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.peltador.pk.eleventhclasspastpapers.Global.Global;
import com.peltador.pk.eleventhclasspastpapers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        PapersServer server = new PapersServer(new File("stubs/sample/catalog.json"), new File("stubs/sample/images"));
        String base = "http://127.0.0.1:" + server.start(0) + "/";
        Global.Domain_Url = base + "PastPapersApp/";
        Global.Image_path = base + "Images/PastPaper/PastPaperBind/";
        System.out.println("Web service stand-in at " + base);

        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Started " + splash.getClass().getSimpleName());
        Intent next = null;
        while (next == null) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }

        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.classgridview);
        for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println(screen.getClass().getSimpleName() + ": " + ((TextView) screen.findViewById(R.id.className)).getText());
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            System.out.println("  " + ((TextView) cell.findViewById(R.id.grid_classtype)).getText());
        }
        server.stop();
    }
}
