package app.ui;

import android.text.PrecomputedText;

/**
 * Helper for precomputed text parameters.
 */
public final class TextParams {

    // Builds text layout parameters from the given builder.
    public static void buildParams(PrecomputedText.Params.Builder builder) {
        builder.build();
    }
}
