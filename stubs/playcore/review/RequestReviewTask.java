/*
 * Stand-in for the Play Core review-request task (no registry here serves Play Core). It is only
 * built when a store service is connected, which never happens here.
 */
package playcore.review;

import app.request.ReviewRequest;

import playcore.tasks.ResultSource;

public final class RequestReviewTask {
    public RequestReviewTask(ReviewService service, ResultSource source, ResultSource source2, ReviewRequest request) {}
}
