/*
 * Starts a service in the foreground under a fixed notification id. Callers must run on API 29 or
 * later, where this three-argument overload exists.
 */
package app.compat;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/**
 * The API 29+ form of startForeground, with the service types the manifest declares.
 */
public final class ForegroundCompat {

    /**
     * The id 32003 is the jump counter's, its only caller, whose later notify calls use it too.
     */
    public static void startForeground(Service service, Notification notification) {
        service.startForeground(32003, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
    }
}
