/*
 * Stand-in for the Play Core task that runs a request on the service connection (no registry here
 * serves Play Core). It is only built when a store service is connected, which never happens here;
 * run then fails the request as "no service" (code -2).
 */
package playcore.common;

import playcore.review.RequestReviewTask;
import playcore.review.ReviewError;
import playcore.tasks.ResultSource;

public final class ServiceTask implements Runnable {
    public final ResultSource source;

    public ServiceTask(ServiceConnector connector, ResultSource source, ResultSource source2, RequestReviewTask task) {
        this.source = source;
    }

    @Override
    public void run() {
        source.result.setException(new ReviewError(-2));
    }
}
