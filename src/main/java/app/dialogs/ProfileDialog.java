/*
 * Shows a non-cancelable form for creating or editing a plank profile, with a name field, a
 * numeric goal field, and OK and Cancel buttons. The outer constructor stores the mode, profile
 * and kind first, then builds ProfileDialogContent. That constructor reads those values through
 * the outer instance, prefills the fields in edit mode and assigns the two EditText fields. The
 * buttons get listeners that hold the content view, whose owner field leads back to this dialog
 * and its inputs.
 */
package app.dialogs;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

import app.base.BaseDialog;
import app.base.FontStyle;
import app.base.Screen;
import app.model.ExerciseKind;
import app.model.Program;

public final class ProfileDialog extends BaseDialog {
    public final boolean isNew;
    public final ExerciseKind kind;
    public final Program profile;
    public final MainActivity activity;
    public final ProfileView profileView;
    /**
     * Null until ProfileDialogContent's constructor assigns them, which happens during this
     * dialog's own constructor.
     */
    public EditText nameInput;
    public EditText goalInput;

    public ProfileDialog(final MainActivity act, final ProfileView profileView, final boolean isNew, final Program profile) {
        super(act);
        this.isNew = isNew;
        this.activity = act;
        kind = ExerciseKind.PLANK;
        this.profile = profile;
        this.profileView = profileView;

        // The fields above must already be set, since the content constructor reads isNew, profile
        // and kind.
        setContentView(new ProfileDialogContent(act));
        // Back presses and outside touches do not close the dialog, so the buttons are the only
        // way out.
        setCancelable(false);
    }

    public final class ProfileDialogContent extends RelativeLayout {
        public final ProfileDialog owner = ProfileDialog.this;

        public ProfileDialogContent(final MainActivity act) {
            super(act);
            setBackground(Screen.dialogBackground());

            boolean isNewVal = ProfileDialog.this.isNew;
            Program profileVal = ProfileDialog.this.profile;
            ExerciseKind planTypeVal = ProfileDialog.this.kind;

            RelativeLayout container = this;
            TextView titleLabel = Screen.createTitle(isNew ? R.string.dlg_profile_new : R.string.dlg_profile_edit, act);
            container.addView(titleLabel);

            int[] labels = {R.string.dlg_profile_name, R.string.dlg_profile_goal_time};
            int textSize = Screen.dp(18);
            // Both labels share one size, fitted from the longer string into 60% of the screen
            // width, so neither overflows.
            String longestLabel = Screen.longestString(act, labels);
            float maxWidth = Screen.screenWidth * 0.6f;
            float labelSize = Screen.fitTextSize(longestLabel, textSize, maxWidth, FontStyle.ROBOTO_BOLD.typeface(act));

            View nameLabel = Screen.createLabel(act, R.string.dlg_profile_name, labelSize, titleLabel.getId());
            container.addView(nameLabel);

            nameInput = Screen.createEditText(nameLabel.getId(), act);
            // A new profile starts with empty fields; in edit mode a null profile would make both
            // prefills throw.
            if (!isNewVal) {
                nameInput.setText(profileVal.name);
            }
            container.addView(nameInput);

            View goalLabel = Screen.createLabel(act, R.string.dlg_profile_goal_time, labelSize, nameInput.getId());
            container.addView(goalLabel);

            goalInput = Screen.createEditText(goalLabel.getId(), act);
            goalInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            int goalMaxLength;
            // Goal digit limit keyed by enum ordinal, so reordering ExerciseKind changes the
            // limits. kind is always PLANK here. An unlisted ordinal gets length 0, which
            // blocks all input.
            switch (planTypeVal.ordinal()) {
                case 0:
                case 1:
                case 2:
                case 4:
                case 6:
                    goalMaxLength = 3;
                    break;
                case 3:
                case 7:
                    goalMaxLength = 4;
                    break;
                case 5:
                    goalMaxLength = 2;
                    break;
                default:
                    goalMaxLength = 0;
            }
            goalInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(goalMaxLength)});
            if (!isNewVal) {
                // Shows target divided by 60 with integer division, so a target of 150 appears as
                // 2.
                goalInput.setText(String.valueOf(profileVal.target / 60));
            }
            container.addView(goalInput);

            int[] buttonLabels = {R.string.btn_ok, R.string.btn_cancel};
            // One size fitted across both button labels within 30% of the screen width, so the two
            // buttons match.
            float buttonTextSize = Screen.buttonTextSize(act, buttonLabels, Screen.screenWidth * 0.3f);

            ViewGroup footer = Screen.createButtonRow(goalInput.getId(), act);
            container.addView(footer);

            View okButton = Screen.createButton(act, R.string.btn_ok, buttonTextSize);
            okButton.setOnClickListener(new ActionClickListener(1, ProfileDialogContent.this));
            footer.addView(okButton);

            View cancelButton = Screen.createButton(act, R.string.btn_cancel, buttonTextSize);
            // This is the ClickHandler in app.ui, not the one in this package, which is why the
            // name is fully qualified.
            cancelButton.setOnClickListener(new app.ui.ClickHandler(2, ProfileDialogContent.this));
            footer.addView(cancelButton);
        }
    }
}
