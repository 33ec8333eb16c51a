package app.nav;

import android.app.Activity;

/**
 * Stand-in for the advert step the app ran beside its purchase checks (on returning to the main
 * screen, on opening the timer, after a finished workout or test). There is no advert service
 * here: every call does nothing, and callers update their own screens.
 */
public final class Navigator {
    private Navigator() {
    }

    public static void goToMain(Activity activity) {
    }

    public static void proceed(Activity activity) {
    }

    public static void refresh(Activity activity) {
    }

    public static void returnHome(Activity activity) {
    }

    public static void openTimer(Activity activity) {
    }
}
