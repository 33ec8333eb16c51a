/*
 * Receives the end of an in-app review request. Both the constructor and release have empty
 * bodies, so a finished or failed request changes nothing.
 */
package app.review;

import com.belritor.plank.main.MainActivity;

/**
 * End of the in-app review request started by MainActivity.doCheckForRate (kind 6). The request
 * shows the store's own review sheet or nothing, so the app has nothing left to do when it ends.
 */
public final class ReviewCallback {
    public ReviewCallback(int kind, MainActivity activity) {
    }

    /** Called once the request has failed. */
    public void release() {
    }
}
