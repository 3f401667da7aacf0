/*
 * A Robolectric test checking three things: the launcher activity is SplashActivity, creating it
 * stores the course id, class name and colour in shared preferences, and it opens ClassesActivity
 * and finishes only after its delay.
 */
package com.peltador.pk.eleventhclasspastpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.peltador.pk.eleventhclasspastpapers.Global.Global;
import com.peltador.pk.eleventhclasspastpapers.activities.ClassesActivity;
import com.peltador.pk.eleventhclasspastpapers.activities.SplashActivity;
import com.peltador.pk.eleventhclasspastpapers.utilities.Utillities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void launcherStoresTheCourseAndOpensClassesAfterItsDelay() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        // The time is taken before setup so that elapsed time counts from the splash's creation.
        long created = System.currentTimeMillis();
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(3, Utillities.getIntSharedPrefernce(context, Global.PREFS_FILE, Global.COURSE_ID));
        assertEquals("11th", Utillities.getStringSharedPrefernce(context, Global.PREFS_FILE, Global.CLASS_Name));
        assertEquals("#2b3747", Utillities.getStringSharedPrefernce(context, Global.PREFS_FILE, Global.COLOR));

        // Nothing may start within the first second. The loop then polls every 50 ms, up to 15 s
        // from creation, and the start must come at least 3000 ms after creation. If nothing
        // starts within 15 s, next stays null and the class-name check fails.
        Thread.sleep(1000);
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        Intent next = null;
        while (next == null && System.currentTimeMillis() - created < 15000) {
            Thread.sleep(50);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertTrue(System.currentTimeMillis() - created >= 3000);
        assertEquals(ClassesActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
