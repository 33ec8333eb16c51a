/*
 * Wraps a Context's PackageManager for package and application lookups, and reports whether the
 * current Binder caller is an instant app. The two getters pass their arguments straight through
 * and let NameNotFoundException propagate.
 */
package app.pkg;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import app.util.SdkChecks;

public final class PackageHelper {
    public final Context context;

    public PackageHelper(Context context) {
        this.context = context;
    }

    public final PackageInfo getPackageInfo2(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public final ApplicationInfo getApplicationInfo2(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public final boolean isCallerInstantApp() {
        // When the caller is this process itself, AppData answers for the app's own context.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return AppData.isInstantApp(this.context);
        }
        // For other callers the lookup runs only when SdkChecks allows it. getNameForUid returns
        // null for an unknown uid, and both that case and an unsupported platform give false.
        if (SdkChecks.supportsInstantApps()) {
            String packageName = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (packageName != null) {
                return this.context.getPackageManager().isInstantApp(packageName);
            }
        }
        return false;
    }
}
