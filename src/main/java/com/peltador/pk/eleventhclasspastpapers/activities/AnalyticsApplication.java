package com.peltador.pk.eleventhclasspastpapers.activities;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

/**
 * Application class; holds the one analytics tracker that the screens report to.
 */
public class AnalyticsApplication extends Application {
    private Tracker mTracker;

    /**
     * Synchronized so that screens asking at the same moment still share one tracker, which is
     * created on first use.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = new Tracker();
        }
        return mTracker;
    }
}
