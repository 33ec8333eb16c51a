/*
 * Builds a test timer service notification on the test timer channel, which needs API 26.
 */
package app.plank.support;

import android.app.Notification;

import com.belritor.plank.services.TestTimerService;

public final class TestTimerHelpers {

    public static Notification.Builder newTestTimerBuilder(TestTimerService service) {
        return new Notification.Builder(service, "Plank Test Timer");
    }
}
