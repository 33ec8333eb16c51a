/*
 * Implements SuccessListener with a constructor that ignores both arguments and keeps no state, so
 * instances hold no reference to the activity or the callback.
 */
package app.rating;

import com.belritor.plank.main.MainActivity;

import app.review.ReviewCallback;
import callbacks.SuccessListener;

/**
 * Success listener of the in-app review request. No request succeeds here (there is no store
 * service), so it is never told anything.
 */
public final class ReviewFlowListener implements SuccessListener {
    public ReviewFlowListener(MainActivity activity, ReviewCallback callback) {
    }
}
