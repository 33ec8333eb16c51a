/*
 * Builds the test tab, stacking a title, a subtitle line, a bar view, a done text and a
 * jump-sensitivity seek bar from top to bottom. Bar sizes come from the given height and the
 * screen width, and the bar is published through the static MainActivity.testBar. The seek bar
 * writes the same "jumps_sensitivity" preference as the workout tab, and it reconfigures the
 * detector when JumpCounterService holds one.
 */
package app.dialogs;

import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.base.FontStyle;
import app.base.Screen;
import app.model.ExerciseKind;
import app.plank.support.JumpCounterService;
import app.plank.support.JumpDetector;
import app.ui.ClickHandler;
import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;
import prefs.PlankPrefs;

/**
 * Вкладка теста с настройкой чувствительности прыжков
 *
 */
public final class WorkoutTestTabLayout extends RelativeLayout {

	public final MainActivity activity;
	public final TextView titleView;
	public final int barHeight;
	public final int maxBarHeight;
	public final TextView subtitleView;
	public final ValueHolder barView;
	public final LayoutParams barParams;
	/**
	 * The constructor leaves kind null.
	 */
	public ExerciseKind kind;

	public final TextView sensitivityLabel;

	public final SeekBar sensitivitySeekBar;

	/**
	 * this method defines layout
	 *
	 * @param height  доступная высота
	 * @param context главная активность
	 */
	public WorkoutTestTabLayout(int height, MainActivity context) {
		super(context);
		activity = context;

		this.titleView = Screen.createTitle(R.string.tab_workout_test_title, context);
		addView(titleView);

		int subtitleTextSize = Screen.subTitleTextSize;
		// The subtitle is budgeted at two and a half text sizes tall, for example 120 px for a 48
		// px size, even though its view wraps its content.
		int subtitleHeight = (int) (subtitleTextSize * 2.5);
		int startButtonTextSize = Screen.dp(34);
		int startButtonHeight = (int) (1.2 * startButtonTextSize);
		int seekbarLabelTextSize = Screen.dp(18);
		int seekbarLabelHeight = (int) (1.2 * seekbarLabelTextSize);
		int seekbarHeight = (int) (50 * Screen.density);

		// Budget for the bar if the seek bar were not there. For example, height 1500, lineHeight
		// 150, subtitleHeight 120, startButtonHeight 122 and margin 48 leave 1500 - 150 - 120 -
		// 122 - 168 = 940.
		int maxHeight = height - Screen.lineHeight - subtitleHeight - startButtonHeight - (int) (Screen.margin * 3.5);
		// On a 1080 px wide screen this is min(702, 675, 940) = 675.
		barHeight = (int) (Math.min(Math.min(
			(Screen.screenWidth * 0.65), height * 0.45), maxHeight));
		// maxHeight is reused for a tighter budget. It also removes the seek label and seek bar
		// heights, but only three margins instead of three and a half. For example, with a label
		// of 64 and a bar of 150 the result is 1500 - 150 - 120 - 122 - 64 - 150 - 144 = 750.
		maxHeight = height - Screen.lineHeight - subtitleHeight - startButtonHeight - seekbarLabelHeight - seekbarHeight - 3 * Screen.margin;
		// Because barHeight caps it directly, maxBarHeight never exceeds barHeight. In the example
		// it stays 675.
		maxBarHeight = Math.min(barHeight,
			maxHeight);

		subtitleView = new TextView(context);
		subtitleView.setId(View.generateViewId());
		subtitleView.setTextColor(Screen.textColor);
		subtitleView.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(context));
		subtitleView.setGravity(Gravity.CENTER);
		// No text is set on the subtitle here.
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleTextSize);

		LayoutParams lpSubtitle = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lpSubtitle.addRule(BELOW, titleView.getId());
		lpSubtitle.setMargins(Screen.margin, Screen.margin / 2, Screen.margin, 0);

		addView(subtitleView, lpSubtitle);

		barView = new ValueHolder(barHeight, context);
		barView.setId(View.generateViewId());
		barParams = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
		barParams.addRule(BELOW, subtitleView.getId());
		barParams.addRule(CENTER_HORIZONTAL);
		addView(barView, barParams);
		
		// This is a static field, so the layout built last replaces any bar stored by an earlier
		// one.
		MainActivity.testBar = barView;

		TextView startButton = new TextView(context);
		startButton.setId(View.generateViewId());
		startButton.setGravity(Gravity.CENTER);
		startButton.setTextColor(Screen.textColor);
		startButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, startButtonTextSize);
		startButton.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(context));
		startButton.setText(R.string.btn_done);
		// This view shows the btn_done text and takes clicks through app.ui.ClickHandler with
		// index 3 and the activity.
		startButton.setOnClickListener(new ClickHandler(3, context));

		LayoutParams lpStartButton = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lpStartButton.addRule(BELOW, barView.getId());
		lpStartButton.topMargin = Screen.margin / 2;
		addView(startButton, lpStartButton);

		sensitivityLabel = new TextView(context);
		sensitivityLabel.setId(View.generateViewId());
		sensitivityLabel.setTextColor(Screen.textColor);
		sensitivityLabel.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(context));
		sensitivityLabel.setGravity(Gravity.CENTER | Gravity.BOTTOM);
		sensitivityLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, seekbarLabelTextSize);
		sensitivityLabel.setText(R.string.tab_workout_jumps_sensivity);

		LayoutParams lpSensivityLabel = new LayoutParams(
			LayoutParams.MATCH_PARENT,
			seekbarLabelHeight);
		lpSensivityLabel.addRule(RelativeLayout.BELOW, startButton.getId());
		// The label sits one margin below the done text, with a fixed height of 1.2 label text
		// sizes.
		lpSensivityLabel.setMargins(Screen.margin, Screen.margin, Screen.margin, 0);
		addView(sensitivityLabel, lpSensivityLabel);

		sensitivitySeekBar = new SeekBar(context);
		sensitivitySeekBar.setId(View.generateViewId());
		sensitivitySeekBar.setMax(100);

		int seekBarColor = ExerciseKind.JUMPS.getColor();
		sensitivitySeekBar.getProgressDrawable().setColorFilter(seekBarColor, PorterDuff.Mode.SRC_IN);
		sensitivitySeekBar.getThumb().setColorFilter(seekBarColor, PorterDuff.Mode.SRC_IN);

		sensitivitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress 0 is mapped to 1, so with setMax(100) the sensitivity always lies
				// between 1 and 100. The value is written on every change, whether it comes from
				// the user or from code.
				int sensitivity = progress == 0 ? 1 : progress;
				PlankPrefs.putInt(sensitivity, activity, "jumps_sensitivity");
				JumpDetector detector = JumpCounterService.detector;
				// The static detector may be null when no jump counting is running; the value is
				// then only saved to preferences.
				if (detector != null) {
					detector.configure(sensitivity);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		LayoutParams lpSeekbar = new LayoutParams(
			LayoutParams.MATCH_PARENT,
			seekbarHeight);
		lpSeekbar.addRule(RelativeLayout.BELOW, sensitivityLabel.getId());
		lpSeekbar.setMargins((int) (Screen.margin * 1.5),
			Screen.margin / 2,
			(int) (Screen.margin * 1.5),
			Screen.margin);

		addView(sensitivitySeekBar, lpSeekbar);
	}
}
