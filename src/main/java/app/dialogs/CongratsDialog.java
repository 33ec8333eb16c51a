/*
 * Shows a dialog with a plank-coloured congratulations title and a message. Tapping anywhere on
 * its content closes it through action code 0, which also runs its cancel listener.
 */
package app.dialogs;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

import app.base.BaseDialog;
import app.base.Screen;
import app.model.ExerciseKind;

public final class CongratsDialog extends BaseDialog {
	public final MainActivity activity;
	public CongratsDialog(MainActivity mainActivity) {
		super(mainActivity);
		activity = mainActivity;
		setContentView(new CongratsContent(mainActivity));
		setCancelable(true);
		// Every close goes through cancel, so this listener runs for both taps and back presses.
		setOnCancelListener(new CongratsCancelListener(this));
	}
	public final class CongratsContent extends RelativeLayout {
		// lets the click listener reach the enclosing dialog
		final CongratsDialog owner = CongratsDialog.this;

        public CongratsContent(MainActivity activity) {
            super(activity);
            setBackground(Screen.dialogBackground());
            setOnClickListener(new ActionClickListener(0, this));
            TextView title = Screen.createTitle(R.string.dialog_congrats_title, activity);
            title.setTextColor(ExerciseKind.PLANK.getColor());
            addView(title);
            // The message is placed below the title by using the title's view id.
            addView(Screen.createDialogMessage(activity, R.string.dialog_congrats_message, title.getId()));
        }
	
	}
}
