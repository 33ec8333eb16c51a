/*
 * Defines a dialog for the end of a test. Its inner layout shows a title in the plank colour above
 * a message and reacts to taps anywhere on its surface. The constructor only passes the context to
 * BaseDialog, and the layout is built by its own class.
 */
package app.dialogs;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseDialog;
import app.base.Screen;
import app.model.ExerciseKind;
import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

/**
 * Dialog shown when the test is complete
 *
 */
public final class TestCompleteDialog extends BaseDialog {

	/**
	 * Load dialog
	 *
	 * @param context контекст
	 */
	public TestCompleteDialog(Context context) {
		super(context);
	}

	/**
	 * Содержимое диалога
	 *
	 */
	public final class TestCompleteLayout extends RelativeLayout {
		public final TestCompleteDialog owner = TestCompleteDialog.this;

		/**
		 * Load content
		 *
		 * @param context главная активность
		 */
		public TestCompleteLayout(MainActivity context) {
			super(context);

			setBackground(Screen.dialogBackground());
			// The whole layout surface takes clicks through an ActionClickListener from this
			// package, created with index 2 and this layout.
			setOnClickListener(new ActionClickListener(2, this));

			TextView txtTitle = Screen.createTitle(R.string.dialog_test_complete_title, context);

			txtTitle.setTextColor(ExerciseKind.PLANK.getColor());
			addView(txtTitle);

			// The message is anchored by the title's id, so it sits under the title.
			TextView txtMessage = Screen.createDialogMessage(context, R.string.dialog_test_complete_message, txtTitle.getId());
			addView(txtMessage);
		}
	}
}
