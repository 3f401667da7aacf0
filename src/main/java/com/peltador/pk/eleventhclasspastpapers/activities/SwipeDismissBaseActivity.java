/*
 * Turns a mostly horizontal rightward fling into onBackPressed for each screen that extends this
 * class. onCreate builds the detector, and dispatchTouchEvent shows every touch event to the
 * detector before the views see it. A subclass must therefore call super.onCreate before touches
 * arrive.
 */
package com.peltador.pk.eleventhclasspastpapers.activities;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Base of the inner screens: a rightward swipe dismisses the screen as its Back does. Each screen
 * handles its own navigation drawer items.
 */
public abstract class SwipeDismissBaseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private static final int SWIPE_MIN_DISTANCE = 120;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float dx = e2.getX() - e1.getX();
                // The fling must move right by more than 120 pixels and farther across than down.
                // With dx 150 and dy 40 the screen goes back; with dx 130 and dy 140, or with any
                // leftward fling, it does not.
                if (dx > SWIPE_MIN_DISTANCE && Math.abs(dx) > Math.abs(e2.getY() - e1.getY())) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the detector reports the event handled, the views below never receive it.
        return gestureDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }
}
