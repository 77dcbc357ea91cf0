/*
 * Stand-in for the Android support library's AppCompatActivity, which no registry reached here
 * serves: a plain Activity, so the activities run with the platform's own theme and action bar.
 */
package android.support.v7.app;

import android.app.Activity;

/**
 * Lacks getSupportActionBar and the rest, unlike the support library's class.
 */
public class AppCompatActivity extends Activity {
}
