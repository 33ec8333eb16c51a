/*
 * Dialog base that sets up its window in two steps: the constructor drops the title and the
 * background, and onStart sets the width every time the dialog starts.
 */
package app.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base of the app's dialogs: no title and a transparent window, so the content's own card
 * (Screen.dialogBackground) is all that shows, Screen.dialogWidth wide.
 */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
        // The title feature must be requested before any content is set, so it is done here,
        // before a subclass can call setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The width is set here, once the content is in: setting the content resets a floating
     * window's layout to wrap its content.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setLayout(Screen.dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
