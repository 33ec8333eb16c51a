package app.rating;

import com.belritor.plank.main.MainActivity;

import app.review.ReviewCallback;
import callbacks.SuccessListener;

/**
 * Success listener of the in-app review request. It ends the flow as the failure listener does.
 */
public final class ReviewFlowListener implements SuccessListener {
    public final MainActivity activity;
    public final ReviewCallback callback;

    public ReviewFlowListener(MainActivity activity, ReviewCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        callback.release();
    }
}
