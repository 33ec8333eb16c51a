/*
 * Enum of the app's typefaces. Each face is created on its first request and then cached in its
 * constant for the life of the process.
 */
package app.base;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's three faces, each loaded once from the assets.
 */
public enum FontStyle {
    ROBOTO_LIGHT("fonts/Roboto-Light.ttf"),
    ROBOTO_REGULAR("fonts/Roboto-Regular.ttf"),
    ROBOTO_BOLD("fonts/Roboto-Bold.ttf");

    private final String asset;
    private Typeface typeface;

    FontStyle(String asset) {
        this.asset = asset;
    }

    /**
     * Synchronized, so concurrent first calls create the face only once. The first caller's
     * context supplies the assets, and later contexts are ignored.
     */
    public synchronized Typeface typeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), asset);
        }
        return typeface;
    }
}
