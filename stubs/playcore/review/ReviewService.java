/*
 * Stand-in for the Play Core in-app review manager (no registry here serves Play Core). There is no
 * store service here: connector stays null, so every review request fails with code -2.
 */
package playcore.review;

import android.content.Context;

import playcore.common.PlayLogger;
import playcore.common.ServiceConnector;

public final class ReviewService {
    public static final PlayLogger logger = new PlayLogger("ReviewService");

    /** Connection to the store's review service; null, as no store service exists here. */
    public final ServiceConnector connector = null;

    public ReviewService(Context context) {}
}
