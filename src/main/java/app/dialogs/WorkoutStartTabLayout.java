/*
 * Builds the tab that starts a workout: a title, a message shrunk until it fits the height left
 * over, and a start button centred below it. The button uses StartClickListener in mode 0, which
 * calls beginTest(true) only when Screen.canStart allows it.
 */
package app.dialogs;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.FontStyle;
import app.base.Screen;
import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

/**
 * Вкладка старта тренировки
 *
 */
public final class WorkoutStartTabLayout extends RelativeLayout {

	public final TextView titleView;

	/**
	 * Собрать вкладку
	 *
	 * @param height  доступная высота
	 * @param context главная активность
	 */
	public WorkoutStartTabLayout(int height, MainActivity context) {
		super(context);

		titleView = Screen.createTitle(R.string.tab_workout_start_title, context);
		addView(titleView);

		int messageTextSize = Screen.subTitleTextSize;
		// Height left for the message after the title line, the button row and four and a half
		// margins. For example, a height of 1000, lineHeight 120, rowHeight 100 and margin 40
		// leave 600 px.
		int maxMessageHeight = (int) (height - Screen.lineHeight - Screen.rowHeight - Screen.margin * 4.5);

		String messageText = context.getString(R.string.tab_workout_start_message);

		// уменьшаем шрифт, пока сообщение не уместится по высоте
		// The size stops at 1 px: a space too short for any size leaves the message overflowing.
		while (messageTextSize > 1 && Screen.textHeight(context, messageText,
			messageTextSize, Screen.screenWidth - 2 * Screen.margin,
			FontStyle.ROBOTO_LIGHT.typeface(context)) > maxMessageHeight) {
			// Each pass measures again at the width left by the message's side margins and one
			// pixel smaller than before, so the loop runs at most subTitleTextSize - 1 times.
			messageTextSize--;
		}

		TextView messageView = new TextView(context);
		messageView.setId(View.generateViewId());
		messageView.setTextColor(Screen.textColor);
		messageView.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(context));
		messageView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize);
		// The view shows the same string resource that was measured above, so the measured height
		// matches the drawn text.
		messageView.setText(R.string.tab_workout_start_message);

		LayoutParams messageLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
			LayoutParams.WRAP_CONTENT);
		messageLayoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
		messageLayoutParams.setMargins(Screen.margin, Screen.margin, Screen.margin, (int) (1.5 * Screen.margin));
		addView(messageView, messageLayoutParams);

		// The button is 40% of screen width and rowHeight tall, and its label size is fitted to
		// that same width.
		int startButtonWidth = ((int) (Screen.screenWidth * 0.4));
		int[] startButtonValues = {R.string.tab_workout_start_button};
		View startButton = Screen.createButton(context, R.string.tab_workout_start_button,
			Screen.buttonTextSize(context, startButtonValues, startButtonWidth));
		startButton.setOnClickListener(new StartClickListener(0, context));

		LayoutParams startButtonLayoutParams = new LayoutParams(
			startButtonWidth,
			Screen.rowHeight);
		startButtonLayoutParams.addRule(RelativeLayout.BELOW, messageView.getId());
		startButtonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		addView(startButton, startButtonLayoutParams);
	}
}
