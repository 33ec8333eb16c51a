/*
 * Builds the workout tab: a title, a bar area below it that a hidden countdown view shares, a done
 * text under that area, a hint text, and a jump-sensitivity seek bar. All sizes come from the
 * given height and the screen width. The bar is published through the static
 * MainActivity.workoutBar. Moving the seek bar stores the value in preferences and, when
 * JumpCounterService holds a detector, reconfigures that detector at once.
 */
package app.dialogs;

import android.graphics.Color;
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
import app.model.Program;
import app.plank.support.JumpCounterService;
import app.plank.support.JumpDetector;
import app.ui.MultiClickListener;
import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;
import prefs.PlankPrefs;

/**
 * Вкладка тренировки с настройкой чувствительности прыжков
 *
 */
public final class WorkoutTabLayout extends RelativeLayout {

	public final MainActivity activity;
	public final TextView titleView;
	public final int barHeight;
	public final int maxBarHeight;
	public final ValueHolder barView;
	public final LayoutParams barParams;
	public final TextView doneButton;
	public final TimerView countdownView;
	public final LayoutParams doneParams;
	public final LayoutParams countdownParams;
	public final TextView hintView;
	public final int spacing;
	/**
	 * The constructor does not set profile, activeColorTag, visible or kind, so they start as
	 * null, an empty string, true and null.
	 */
	public Program profile;
	public String activeColorTag = "";
	public boolean visible = true;
	public ExerciseKind kind;

	public final TextView sensitivityLabel;

	public final SeekBar sensitivitySeekBar;

	/**
	 * this method defines layout
	 *
	 * @param height  доступная высота
	 * @param context главная активность
	 */
	public WorkoutTabLayout(int height, MainActivity context) {
		super(context);

		activity = context;

		setBackgroundColor(Color.TRANSPARENT);

		titleView = Screen.createTitle(R.string.lbl_workout, context);

		addView(titleView);

		int startButtonTextSize = Screen.dp(34);
		int startButtonHeight = (int) (1.2 * startButtonTextSize);
		int seekLabelTextSize = Screen.dp(18);
		int seekLabelHeight = (int) (1.2 * seekLabelTextSize);
		int seekHeight = (int) (50 * Screen.density);

		// The gap is at least Screen.dp(40), or 8% of the height when that is larger: a height of
		// 1500 gives 120.
		spacing = (int) Math.max(Screen.dp(40), 0.08 * height);
		// Height left for the bar after the title line, the done text, the gap and two margins.
		// For example, height 1500, lineHeight 150, startButtonHeight 122, spacing 120 and margin
		// 48 leave 1012.
		int barBudget = height - Screen.lineHeight - startButtonHeight - spacing - 2 * Screen.margin;
		double heightCap = height * 0.45;

		// The bar takes the smallest of three values: 65% of screen width, 45% of the height, and
		// the budget. With a 1080 px wide screen, height 1500 and budget 1012, that is min(702,
		// 675, 1012) = 675.
		barHeight = (int) Math.min(Math.min((Screen.screenWidth * 0.65),
			heightCap), barBudget);
		// This budget also subtracts the seek label, the seek bar and an extra half margin. With a
		// non-negative margin, maxBarHeight therefore never exceeds barHeight.
		int jumpsBarBudget = height - Screen.lineHeight - startButtonHeight - spacing - seekLabelHeight - seekHeight - (int) (2.5 * Screen.margin);
		maxBarHeight = (int)
			Math.min(Math.min((Screen.screenWidth * 0.65), heightCap), jumpsBarBudget);

		barView = new ValueHolder(barHeight, context);

		// This is a static field, so the layout built last replaces any bar stored by an earlier
		// one.
		MainActivity.workoutBar = barView;
		barView.setId(View.generateViewId());
		barParams = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
		barParams.addRule(BELOW, titleView.getId());
		addView(barView, barParams);

		// The countdown view has the same size and anchor as the bar, so while visible it covers
		// the bar area. It starts as GONE.
		countdownView = new TimerView(context, barHeight, this);
		countdownView.setId(View.generateViewId());
		countdownView.setVisibility(View.GONE);
		countdownParams = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
		countdownParams.addRule(BELOW, titleView.getId());
		addView(countdownView, countdownParams);

		doneButton = new TextView(context);
		doneButton.setId(View.generateViewId());
		doneButton.setGravity(Gravity.CENTER);
		doneButton.setTextColor(Screen.textColor);
		doneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, startButtonTextSize);
		doneButton.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(context));
		doneButton.setText(R.string.btn_done);
		doneButton.setOnClickListener(new MultiClickListener(4, this));

		doneParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		doneParams.addRule(BELOW, titleView.getId());
		// The done text is anchored below the title with a top margin of barHeight, not below the
		// bar. Its position therefore does not depend on whether the bar or the countdown is
		// showing.
		doneParams.setMargins(0, barHeight, 0, 0);
		addView(doneButton, doneParams);

		hintView = new TextView(context);
		hintView.setId(View.generateViewId());
		hintView.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(context));
		hintView.setGravity(Gravity.CENTER);
		hintView.setAlpha(0.68f);
		// The hint is added without layout params or rules, so it sits at the top-left of this
		// layout with wrapped size. Its text and size are not set here.
		addView(hintView);

		sensitivityLabel = new TextView(context);
		sensitivityLabel.setId(View.generateViewId());
		sensitivityLabel.setTextColor(Screen.textColor);
		sensitivityLabel.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(context));
		sensitivityLabel.setGravity(Gravity.CENTER | Gravity.BOTTOM);
		sensitivityLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, seekLabelTextSize);
		sensitivityLabel.setText(R.string.tab_workout_jumps_sensivity);

		LayoutParams lpSensivityLabel = new LayoutParams(
			LayoutParams.MATCH_PARENT,
			seekLabelHeight);
		lpSensivityLabel.addRule(RelativeLayout.BELOW, doneButton.getId());
		// The label is pushed down by the gap plus one and a half margins. For example, spacing
		// 120 and margin 48 give 192 px.
		lpSensivityLabel.setMargins(Screen.margin,
			(int) (Screen.margin * 1.5 + spacing),
			Screen.margin, 0);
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
				// Progress 0 is mapped to 1, so with setMax(100) the stored and applied
				// sensitivity always lies between 1 and 100.
				int sensitivity = progress == 0 ? 1 : progress;
				// This runs on every change, whether from the user or from code. It uses the same
				// "jumps_sensitivity" key as the test tab's seek bar, so both tabs write one
				// shared value.
				PlankPrefs.putInt(sensitivity, WorkoutTabLayout.this.activity, "jumps_sensitivity");
				JumpDetector detector = JumpCounterService.detector;
				// The detector field is static and may be null when no jump counting is running;
				// the value is then only saved to preferences.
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
			seekHeight);
		lpSeekbar.addRule(RelativeLayout.BELOW, sensitivityLabel.getId());
		lpSeekbar.setMargins((int) (Screen.margin * 1.5),
			Screen.margin / 2,
			(int) (Screen.margin * 1.5),
			Screen.margin);

		addView(sensitivitySeekBar, lpSeekbar);
	}
}
