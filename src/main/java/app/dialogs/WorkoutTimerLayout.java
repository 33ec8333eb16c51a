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
	public final TimerView2 timerView;
	public boolean running = false;
	
	/**
	 * h is the height available to the layout.
	 */
	public WorkoutTimerLayout(int h, MainActivity c) {
		super(c);
		activity = c;
		titleView = Screen.createTitle(R.string.tab_workout_test_title, c);
		addView(titleView);
		int titleSize = Screen.titleTextSize;
		int am = Screen.dp(34);
		// Height left for the timer: h minus the status bar, 2.5 title sizes, 1.2 button text
		// sizes and 3.5 margins.
		int hs = h - Screen.statusbar_h - (int) (titleSize * 2.5) - (int) (am * 1.2) - (int) (Screen.margin * 3.5);
		// Then capped at 0.65 units and at 45% of h. For example, h 2000 allows at most 900.
		hs = (int) Math.min(Math.min(0.65d * Screen.screenWidth, h * 0.45d), hs);
		valueView = new TextView(c);
		valueView.setId(View.generateViewId());
		valueView.setTextColor(Screen.textColor);
		valueView.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(c));
		valueView.setGravity(Gravity.CENTER);
		valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		LayoutParams lp = new LayoutParams(-1, -2);
		lp.topMargin = Screen.margin/2;
		// Rule 3 is RelativeLayout.BELOW.
		lp.addRule(3, titleView.getId());
		lp.setMargins(Screen.margin, lp.topMargin, Screen.margin, 0);
		addView(valueView, lp);
		timerView = new TimerView2(hs, c);
		timerView.setId(View.generateViewId());
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(-1, hs);
		lp2.addRule(RelativeLayout.BELOW, valueView.getId());
		lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(timerView, lp2);
		// Registered as the activity's active timer, replacing any earlier one.
		MainActivity.testTimer = timerView;
		actionButton = new TextView(c);
		actionButton.setId(View.generateViewId());
		actionButton.setGravity(Gravity.CENTER);
		actionButton.setTextColor(Screen.textColor);
		actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, am);
		actionButton.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(c));
		actionButton.setOnClickListener(new ClickHandler(5, this));
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(-1, -2);
		lp3.addRule(RelativeLayout.BELOW, timerView.getId());
		lp3.topMargin = Screen.margin/2;
		addView(actionButton, lp3);
    }

}
