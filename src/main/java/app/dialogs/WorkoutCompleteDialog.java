/*
 * Shows the total workout time after a workout, in one of two modes set by repeatMode. Without
 * repeat mode, the dialog is cancelable, the content surface and a share button take taps, and
 * cancelling runs WorkoutCompleteCancelListener, which calls Navigator.proceed. With repeat mode,
 * back press and outside taps do not cancel the dialog, and repeat and continue buttons appear
 * instead. The inner layout reads the outer dialog's fields, and its dialog field passes the
 * dialog to the listeners.
 */
package app.dialogs;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseDialog;
import app.base.FontStyle;
import app.base.Screen;
import app.model.ExerciseKind;
import app.ui.MultiClickListener;
import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

/**
 * Show message after workout is complete
 *
 */
public final class WorkoutCompleteDialog extends BaseDialog {

	public final MainActivity activity;
	public final ExerciseKind kind;
	public final boolean repeatMode;

	/**
	 * Создать диалог
	 *
	 * @param context     главная активность
	 * @param totalValue  итоговое время тренировки
	 * @param repeatPause показывать кнопки повтора и продолжения
	 */
	public WorkoutCompleteDialog(MainActivity context, int totalValue, boolean repeatPause) {
		super(context);
		activity = context;
		kind = ExerciseKind.PLANK;
		repeatMode = repeatPause;
		// Fields are assigned before the layout is built because the inner layout reads repeatMode
		// and kind.
		setContentView(new WorkoutCompleteLayout(context, totalValue));
		// Cancelable only outside repeat mode, so in repeat mode a back press or outside tap does
		// not trigger the cancel listener set on the next line.
		setCancelable(!repeatPause);
		setOnCancelListener(new WorkoutCompleteCancelListener(this));
	}

	/**
	 * Содержимое диалога
	 *
	 */
	public final class WorkoutCompleteLayout extends RelativeLayout {

		/**
		 * Диалог, которому принадлежит содержимое; нужен слушателям кнопок
		 */
		public final WorkoutCompleteDialog dialog = WorkoutCompleteDialog.this;

		/**
		 * 
		 * @param context главная активность
		 * @param totalValue итоговое время тренировки
		 */
		public WorkoutCompleteLayout(MainActivity context, int totalValue) {
			super(context);

			setBackground(Screen.dialogBackground());

			// In repeat mode the layout itself takes no clicks, so only the two buttons react to
			// taps.
			if (!repeatMode) {
				setOnClickListener(new MultiClickListener(3, this));
			}

			// Title
			TextView txtTitle = Screen.createTitle(R.string.dialog_workout_complete_title, context);

			txtTitle.setTextColor(kind.getColor());
			addView(txtTitle);

			// Total value
			String strTotalProgress = Screen.formatTime(totalValue);
			// This label size is fitted against the time string, not against the label's own text.
			// It starts from Screen.dp(26), must fit 62% of screen width, and uses the regular
			// font.
			float labelTextSize = Screen.fitTextSize(strTotalProgress,
				Screen.dp(26),
				Screen.screenWidth * 0.62f,
				FontStyle.ROBOTO_REGULAR.typeface(context));
			// The time is fitted to 55% of screen width, starting from Screen.dp(125) in the same
			// light font the view uses.
			float progressTextSize = Screen.fitTextSize(strTotalProgress,
				Screen.dp(125),
				Screen.screenWidth * 0.55f,
				FontStyle.ROBOTO_LIGHT.typeface(context));

			TextView txtTotalProgress = new TextView(context);
			txtTotalProgress.setId(View.generateViewId());
			txtTotalProgress.setTextColor(Screen.textColor);
			txtTotalProgress.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(context));
			txtTotalProgress.setGravity(Gravity.CENTER);
			txtTotalProgress.setTextSize(TypedValue.COMPLEX_UNIT_PX, progressTextSize);

			txtTotalProgress.setText(strTotalProgress);

			// The time view's height is fixed at 1.5 times its text size instead of wrapping its
			// content. For example, a 100 px size gives 150 px.
			RelativeLayout.LayoutParams lpTotalProgress = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (progressTextSize * 1.5));
			lpTotalProgress.addRule(RelativeLayout.BELOW, txtTitle.getId());
			addView(txtTotalProgress, lpTotalProgress);

			TextView txtTotalPlank = new TextView(context);
			txtTotalPlank.setId(View.generateViewId());
			txtTotalPlank.setTextColor(Screen.textColor);
			txtTotalPlank.setTypeface(FontStyle.ROBOTO_REGULAR.typeface(context));
			txtTotalPlank.setGravity(Gravity.CENTER);
			txtTotalPlank.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
			txtTotalPlank.setText(R.string.lbl_total_plank);

			RelativeLayout.LayoutParams lpTotalPlank = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
			lpTotalPlank.addRule(RelativeLayout.BELOW, txtTotalProgress.getId());
			// Multiplying an int by 0.75 truncates the result. For example, a margin of 30 becomes
			// 22 in repeat mode, which tightens the gap above the button column.
			int paddingBottom = Screen.margin;
			if (repeatMode) {
				paddingBottom *= 0.75;
			}
			lpTotalPlank.setMargins(Screen.margin, 0, Screen.margin, paddingBottom);

			addView(txtTotalPlank, lpTotalPlank);

			// The share button is built and given its listener in both modes, but it is added to
			// the layout only outside repeat mode.
			View shareButton = Screen.createShareButton(txtTotalPlank.getId(), context);
			shareButton.setOnClickListener(new WorkoutShareClickListener(this, totalValue, context));
			if (!repeatMode) {
				addView(shareButton);
			}

			// Outside repeat mode the layout is complete at this point, with no repeat or continue
			// buttons.
			if (!repeatMode) {
				return;
			}

			// Both labels share one text size, fitted to 60% of screen width.
			float buttonsTextSize = Screen.buttonTextSize(context,
				new int[]{R.string.btn_repeat, R.string.btn_continue},
				Screen.screenWidth * 0.6f);

			// createButtonRow is reused and switched to vertical, so repeat is stacked above
			// continue. The cast on the next line depends on the row already having RelativeLayout
			// params; otherwise it throws ClassCastException.
			LinearLayout buttonColumn = Screen.createButtonRow(txtTotalPlank.getId(), context);
			buttonColumn.setOrientation(LinearLayout.VERTICAL);
			((RelativeLayout.LayoutParams) buttonColumn.getLayoutParams()).bottomMargin = Screen.margin / 2;
			addView(buttonColumn);

			View btnRepeat = Screen.createButton(context, R.string.btn_repeat, buttonsTextSize);
			buttonColumn.addView(btnRepeat);
			// Repeat uses LayoutActionClickListener with index 0. Continue uses the app.ui
			// ActionClickListener with index 1, and the qualified name selects that class over the
			// same-named one in this package.
			btnRepeat.setOnClickListener(new LayoutActionClickListener(this, context, 0));

			View btnContinue = Screen.createButton(context, R.string.btn_continue, buttonsTextSize);
			btnContinue.setOnClickListener(new app.ui.ActionClickListener(this, 1));
			buttonColumn.addView(btnContinue);
		}
	}
}
