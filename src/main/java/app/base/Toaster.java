/*
 * Static helpers that turn a string resource or text into a short Toast. The resource overload
 * resolves the string and delegates to the text overload, which does the showing.
 */
package app.base;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages. All three styles show the same plain short Toast.
 */
public final class Toaster {
    public enum Style { TOAST_DEFAULT, TOAST_ERROR, TOAST_SUCCESS }

    private Toaster() {
    }

    public static void show(Context context, int resId, Style style) {
        show(context, context.getString(resId), style);
    }

    public static void show(Context context, CharSequence text, Style style) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
