/*
 * A modal dialog with a one-field key form in two modes. In import mode the field is editable and
 * empty, with OK and Cancel buttons. In export mode it is read-only, shows existingKey and has a
 * single copy-and-close button. The inner ContentLayout builds all views from the dialog's fields
 * and passes itself to the button listeners.
 */
package app.sync;

import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import app.dialogs.ActionClickListener;
import app.ui.ClickHandler;
import app.base.BaseDialog;
import app.base.FontStyle;
import app.base.Screen;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

public final class SyncDialog extends BaseDialog {
    public final MainActivity activity;
    public final SyncHelper syncHelper;
    /**
     * Not final, because the ContentLayout constructor assigns it while the dialog's own
     * constructor is still running.
     */
    public EditText keyInput;
    public final boolean importMode;
    public final String existingKey;

    public final class ContentLayout extends RelativeLayout {
        /**
         * Lets the button listeners, which receive this layout, reach the enclosing dialog.
         */
        public final SyncDialog owner = SyncDialog.this;

        public ContentLayout(MainActivity activity) {
            super(activity);
            this.setBackground(Screen.dialogBackground());

            float labelWidth = Screen.screenWidth * 0.6f;
            int maxLabelTextSize = Screen.dp(18);

            View titleView = Screen.createTitle(importMode ? R.string.dlg_sync_title_import : R.string.dlg_sync_title_export, activity);
            addView(titleView);

            int[] labelIds = {R.string.dlg_sync_key_label};
            String longestLabel = Screen.longestString(activity, labelIds);

            // Sizes the text so that the longest label fits in 60% of the screen width in Roboto
            // Bold, capped at 18 dp.
            float labelTextSize = Screen.fitTextSize(longestLabel, maxLabelTextSize, labelWidth, FontStyle.ROBOTO_BOLD.typeface(activity));
            View keyLabel = Screen.createLabel(activity, R.string.dlg_sync_key_label, labelTextSize, titleView.getId());
            addView(keyLabel);

            keyInput = Screen.createEditText(keyLabel.getId(), activity);
            // Android input filters also apply to setText, so an existingKey longer than 7
            // characters is shown cut to 7.
            keyInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(7) });
            addView(keyInput);

            if (importMode) {
                keyInput.setEnabled(true);
                keyInput.setText("");
            } else {
                keyInput.setEnabled(false);
                keyInput.setText(existingKey);
            }

            float buttonTextSize;
            if (importMode) {
                int[] importButtonLabels = {R.string.btn_ok, R.string.btn_cancel};
                // Each of the two import buttons gets 30% of the screen width for fitting its
                // text; the single export button gets 55%.
                buttonTextSize = Screen.buttonTextSize(activity, importButtonLabels, 0.3f * Screen.screenWidth);
            } else {
                int[] exportButtonLabels = {R.string.btn_copy_close};
                buttonTextSize = Screen.buttonTextSize(activity, exportButtonLabels, 0.55f * Screen.screenWidth);
            }

            // The button row is placed under the key field by that field's id.
            ViewGroup buttonLayout = Screen.createButtonRow(keyInput.getId(), activity);
            this.addView(buttonLayout);

            View confirmButton = Screen.createButton(activity, importMode ? R.string.btn_ok : R.string.btn_copy_close, buttonTextSize);
            confirmButton.setOnClickListener(new ActionClickListener(4, this));

            buttonLayout.addView(confirmButton);

            if (importMode) {
                View cancelButton = Screen.createButton(activity, R.string.btn_cancel, buttonTextSize);
                cancelButton.setOnClickListener(new ClickHandler(7, this));
                buttonLayout.addView(cancelButton);
            }
        }
    }

    /**
     * The fields are set before setContentView because the ContentLayout constructor reads
     * importMode and existingKey. Building the layout first would see false and null.
     */
    public SyncDialog(MainActivity activity, SyncHelper syncHelper, boolean importMode, String existingKey) {
        super(activity);
        this.importMode = importMode;
        this.activity = activity;
        this.existingKey = existingKey;
        this.syncHelper = syncHelper;
        setContentView(new ContentLayout(activity));
        // The dialog cannot be cancelled, so the back key and outside touches do not close it;
        // only its buttons can.
        setCancelable(false);
    }
}
