/*
 * Adds permission for unsafe intent launches to the given VM policy builder and returns it for
 * chaining.
 */
package app.util;

import android.os.StrictMode;

/** Helpers for {@link android.os.StrictMode}. */
public final class StrictModeUtils {

  public static StrictMode.VmPolicy.Builder allowUnsafeIntentLaunch(StrictMode.VmPolicy.Builder builder) {
    return builder.permitUnsafeIntentLaunch();
  }
}
