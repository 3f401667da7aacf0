// Stand-in for the Android support library's AppCompatActivity (appcompat-v7 is not served whole):
// the app calls nothing beyond the framework Activity, so it is that Activity.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
