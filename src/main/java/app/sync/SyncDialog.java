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

/**
 * In import mode it shows an empty, editable key field with OK and Cancel. In export mode it shows
 * the given key read-only with a single copy-and-close button.
 */
public final class SyncDialog extends BaseDialog {
    public final MainActivity activity;
    public final SyncHelper listener;
    public EditText keyInput;
    public final boolean importMode;
    public final String existingKey;

    public final class ContentLayout extends RelativeLayout {
        public final SyncDialog owner = SyncDialog.this;

        public ContentLayout(MainActivity activity) {
            super(activity);
            this.setBackground(Screen.dialogBackground());

            // Label text is shrunk so the longest label fits in 60% of the screen width.
            float lblW = Screen.screenWidth * 0.6f;
            int fs = Screen.dp(18);

            View txtTitle = Screen.createTitle(importMode ? R.string.dlg_sync_title_import : R.string.dlg_sync_title_export, activity);
            addView(txtTitle);

            int[] lblList = {R.string.dlg_sync_key_label};
            String longestLbl = Screen.longestString(activity, lblList);
            FontStyle lftSt = FontStyle.ROBOTO_BOLD;

            float fntSize = Screen.fitTextSize(longestLbl, fs, lblW, lftSt.typeface(activity));
            View txtKeyLbl = Screen.createLabel(activity, R.string.dlg_sync_key_label, fntSize, txtTitle.getId());
            addView(txtKeyLbl);

            keyInput = Screen.createEditText(txtKeyLbl.getId(), activity);
            keyInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(7) });
            addView(keyInput);

            if (importMode) {
                keyInput.setEnabled(true);
                keyInput.setText("");
            } else {
                keyInput.setEnabled(false);
                keyInput.setText(existingKey);
            }

            float btnServW;
            if (importMode) {
                int[] btnList1 = {R.string.btn_ok, R.string.btn_cancel};
                // Button text is sized to fit the widest label. That is 30% of the screen width
                // for each of the two import buttons, or 55% for the single export button.
                btnServW = Screen.buttonTextSize(activity, btnList1, 0.3f * Screen.screenWidth);
            } else {
                int[] btnList2 = {R.string.btn_copy_close};
                btnServW = Screen.buttonTextSize(activity, btnList2, 0.55f * Screen.screenWidth);
            }

            ViewGroup buttonLayout = Screen.createButtonRow(keyInput.getId(), activity);
            this.addView(buttonLayout);

            View btn1 = Screen.createButton(activity, importMode ? R.string.btn_ok : R.string.btn_copy_close, btnServW);
            btn1.setOnClickListener(new ActionClickListener(4, this));

            buttonLayout.addView(btn1);

            if (importMode) {
                View btn2 = Screen.createButton(activity, R.string.btn_cancel, btnServW);
                btn2.setOnClickListener(new ClickHandler(7, this));
                buttonLayout.addView(btn2);
            }
        }
    }

    public SyncDialog(MainActivity activity, SyncHelper listener, boolean importMode, String existingKey) {
        super(activity);
        this.importMode = importMode;
        this.activity = activity;
        this.existingKey = existingKey;
        this.listener = listener;
        // ContentLayout reads importMode and existingKey while it is built, so both must be
        // assigned before this line.
        ContentLayout rl = new ContentLayout(activity);
        setContentView(rl);
        // Back cannot dismiss the dialog, so it closes only through its own buttons.
        setCancelable(false);
    }
}
