/*
 * Shows a dialog that asks for a number for the selected plank program, with OK and Cancel
 * buttons. The number of digits allowed is the number of digits in that program's target.
 */
package app.dialogs;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

import app.base.BaseDialog;
import app.base.Screen;
import app.model.ExerciseKind;
import app.model.Program;
import app.ui.ClickHandler;
import app.ui.MultiClickListener;
import prefs.PlankPrefs;

public final class ValueEntryDialog extends BaseDialog {
	public final MainActivity activity;
	public final ValueHolder callback;
	public final Program program;
	/**
	 * This field is assigned by the inner layout's constructor, so it is null until setContentView
	 * has run.
	 */
	public EditText valueInput;
	
	public ValueEntryDialog(MainActivity activity, ValueHolder callback) {
		super(activity);
		this.activity = activity;
		this.callback = callback;
		// Must be set before setContentView, because the layout sizes the input from
		// program.target.
		program = PlankPrefs.getSelectedProfile(activity, ExerciseKind.PLANK);
		setContentView(new ValueEntryLayout(activity));
		// Because the dialog can't be cancelled, the back key and outside taps leave it open.
		setCancelable(false);
	}

    public final class ValueEntryLayout extends RelativeLayout {
        /**
         * The click listeners get this layout as their target and reach the dialog through this
         * field.
         */
        public final ValueEntryDialog owner = ValueEntryDialog.this;

        public ValueEntryLayout(MainActivity context) {
            super(context);
            setBackground(Screen.dialogBackground());

            View titleView = Screen.createTitle(R.string.lbl_enter_value, context);
            addView(titleView);
            valueInput = Screen.createEditText(titleView.getId(), context);
            valueInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The digit count of the target sets the maximum input length. A target of 120 allows
            // three digits (up to 999), and a target of 60 allows two.
            int inputLen = String.valueOf(program.target).length();
            valueInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(inputLen)});
            addView(valueInput);
            ((RelativeLayout.LayoutParams) valueInput.getLayoutParams()).topMargin = Screen.margin;

            // Both button labels and 30% of the screen width are passed, so the two buttons share
            // one text size.
            float textSize = Screen.buttonTextSize(context, new int[] {R.string.btn_ok, R.string.btn_cancel}, Screen.screenWidth * 0.3f);
            ViewGroup buttonLayout = Screen.createButtonRow(valueInput.getId(), context);
            addView(buttonLayout);

            View button = Screen.createButton(context, R.string.btn_ok, textSize);
            // OK uses a ClickHandler with code 1, and Cancel uses a MultiClickListener with code
            // 2. Both receive this layout.
            button.setOnClickListener(new ClickHandler(1, this));
            buttonLayout.addView(button);

            button = Screen.createButton(context, R.string.btn_cancel, textSize);
            button.setOnClickListener(new MultiClickListener(2, this));
            buttonLayout.addView(button);
        }

    }
}
