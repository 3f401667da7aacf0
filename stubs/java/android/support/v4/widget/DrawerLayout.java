// Stand-in for the Android support library's DrawerLayout: the child laid out at start gravity is
// the drawer, hidden until openDrawer shows it over the content and closeDrawer hides it again.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;

    private View drawer;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
            if (gravity != LayoutParams.UNSPECIFIED_GRAVITY && (gravity & Gravity.START) == Gravity.START) {
                drawer = child;
                drawer.setVisibility(GONE);
            }
        }
    }

    public void openDrawer(int gravity) {
        // Gravity ignored; with no drawer child this throws NullPointerException, the library
        // IllegalArgumentException.
        drawer.setVisibility(VISIBLE);
    }

    public void closeDrawer(int gravity) {
        drawer.setVisibility(GONE);
    }

    /** There is no edge swipe here, so the drawer is only ever opened by openDrawer. */
    public void setDrawerLockMode(int lockMode) {
    }
}
