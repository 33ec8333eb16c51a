/*
 * Builds the workout test screen as a column: a title, a value line, a timer sized to the
 * available height, and an action button. The timer is also published through
 * MainActivity.testTimer, and the running flag is shared with listeners such as the reset one.
 */
package app.dialogs;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

import app.base.FontStyle;
import app.base.Screen;
import app.ui.ClickHandler;

public final class WorkoutTimerLayout extends RelativeLayout {
	public final MainActivity activity;
	public final TextView valueView, titleView, actionButton;
	public final TimeLabel timerView;
	/**
	 * Starts out false, and ResetTimerListener sets it back to false on reset.
	 */
	public boolean running = false;
	
	/**
	 * height is the height available to the layout.
	 */
	public WorkoutTimerLayout(int height, MainActivity context) {
		super(context);
		activity = context;
		titleView = Screen.createTitle(R.string.tab_workout_test_title, context);
		addView(titleView);
		int titleSize = Screen.titleTextSize;
		int buttonTextSize = Screen.dp(34);
		// Height left for the timer: height minus the status bar, 2.5 title sizes, 1.2 button text
		// sizes and 3.5 margins.
		int timerHeight = height - Screen.statusBarHeight - (int) (titleSize * 2.5) - (int) (buttonTextSize * 1.2) - (int) (Screen.margin * 3.5);
		// Then capped at 0.65 units and at 45% of height. For example, height 2000 allows at most 900.
		timerHeight = (int) Math.min(Math.min(0.65d * Screen.screenWidth, height * 0.45d), timerHeight);
		valueView = new TextView(context);
		valueView.setId(View.generateViewId());
		valueView.setTextColor(Screen.textColor);
		valueView.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(context));
		valueView.setGravity(Gravity.CENTER);
		valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
		LayoutParams valueParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		valueParams.topMargin = Screen.margin/2;
		valueParams.addRule(RelativeLayout.BELOW, titleView.getId());
		// setMargins rewrites all four margins, so the top margin set above is passed in again.
		valueParams.setMargins(Screen.margin, valueParams.topMargin, Screen.margin, 0);
		addView(valueView, valueParams);
		// The timer receives the same final height that its layout params use.
		timerView = new TimeLabel(timerHeight, context);
		timerView.setId(View.generateViewId());
		RelativeLayout.LayoutParams timerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, timerHeight);
		timerParams.addRule(RelativeLayout.BELOW, valueView.getId());
		timerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(timerView, timerParams);
		// This static reference points to the most recently built timer layout.
		MainActivity.testTimer = timerView;
		actionButton = new TextView(context);
		actionButton.setId(View.generateViewId());
		actionButton.setGravity(Gravity.CENTER);
		actionButton.setTextColor(Screen.textColor);
		actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
		actionButton.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(context));
		// Clicks go to ClickHandler code 5 with this layout as the target.
		actionButton.setOnClickListener(new ClickHandler(5, this));
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.addRule(RelativeLayout.BELOW, timerView.getId());
		// Half a margin separates the button from the timer, the same gap used above the value
		// line.
		buttonParams.topMargin = Screen.margin/2;
		addView(actionButton, buttonParams);
    }

}
