package app.base;

import android.app.Activity;

/**
 * Base of the main screen; it adds nothing to Activity.
 */
public class AppActivity extends Activity {
}
