/*
 * Declares accessors through which measurement components reach the Android Context,
 * configuration, logger set, Clock and task scheduler.
 */
package app.measurement;

import android.content.Context;

import app.util.Clock;

public interface AppComponents {
    Context getContext();

    AppConfig getConfig();

    ListenerSet getLogger();

    Clock getClock();

    TaskScheduler getExecutor();
}
