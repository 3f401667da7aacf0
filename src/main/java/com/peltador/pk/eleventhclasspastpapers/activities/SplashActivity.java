/*
 * Writes the course id, class name and theme colour to shared preferences, shows a full-screen
 * splash, and after three seconds a background thread opens ClassesActivity and closes the splash.
 */
package com.peltador.pk.eleventhclasspastpapers.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.peltador.pk.eleventhclasspastpapers.Global.Global;
import com.peltador.pk.eleventhclasspastpapers.R;
import com.peltador.pk.eleventhclasspastpapers.utilities.Utillities;

public class SplashActivity extends AppCompatActivity {

    private Thread mSplashThread;

    /**
     * Delay in milliseconds before ClassesActivity opens.
     */
    private int splashTime = 3000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);


        // These defaults are written on every launch, overwriting earlier values; ProvinceActivity
        // reads the colour set here.
        Utillities.addIntSharedPrefrences(getApplicationContext(), Global.PREFS_FILE, Global.COURSE_ID, 3);

        Utillities.addStringSharedPrefrences(getApplicationContext(), Global.PREFS_FILE, Global.CLASS_Name, "11th");

        Utillities.addStringSharedPrefrences(getApplicationContext(), Global.PREFS_FILE, Global.COLOR, "#2b3747");

        mSplashThread = new Thread() {
            @Override
            public void run() {
                try {
                    // wait must hold the thread's own monitor or it throws
                    // IllegalMonitorStateException; nothing calls notify, so only the timeout or
                    // an interrupt ends it.
                    synchronized (this) {
                        wait(splashTime);
                    }

                } catch (InterruptedException ignored) {
                    // onDestroy interrupts the wait: the screen was left or is being recreated,
                    // so this thread opens nothing.
                    return;
                }



                    Intent intent = new Intent();
                    intent.setClass(SplashActivity.this,
                            ClassesActivity.class);
                    startActivity(intent);
                    SplashActivity.this.finish();



            }

        };

        mSplashThread.start();



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the thread has already finished, interrupt has no effect.
        mSplashThread.interrupt();
    }




}
