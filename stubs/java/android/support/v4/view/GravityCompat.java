// Stand-in for the Android support library's GravityCompat: the START constant the app uses.
package android.support.v4.view;

import android.view.Gravity;

public final class GravityCompat {
    public static final int START = Gravity.START;
}
