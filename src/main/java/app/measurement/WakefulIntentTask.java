/*
 * Runnable that holds a start id, a logger and an intent. When run, it asks the host's
 * WakefulJobHelper callback to finish that start id. Only if this returns true does it log the id,
 * log completion and complete the wakeful intent.
 */
package app.measurement;

import android.content.Intent;

public final class WakefulIntentTask implements Runnable {
    public final ServiceHost service;
    public final int startId;
    public final MeasurementLogger logger;
    public final Intent intent;

    public WakefulIntentTask(ServiceHost serviceHost, int startId, MeasurementLogger logger, Intent intent) {
        this.service = serviceHost;
        this.startId = startId;
        this.logger = logger;
        this.intent = intent;
    }

    @Override
    public final void run() {
        ServiceHost serviceHost = this.service;
        WakefulJobHelper wakefulJobHelper = (WakefulJobHelper) serviceHost.callback;
        int id = this.startId;
        // When finishStart returns false, nothing is logged and the intent is not completed.
        if (wakefulJobHelper.finishStart(id)) {
            this.logger.traceLog.logWithValue(id, "Local AppMeasurementService processed last upload request. StartId");
            serviceHost.getLogger().traceLog.log("Completed wakeful intent.");
            wakefulJobHelper.completeIntent(this.intent);
        }
    }
}
