/*
 * Builds the top panel of the workout screen in code and switches it between three looks: a
 * running view with a progress bar and six tappable day cards, a profile view, and a full-panel
 * video overlay. The constructor sizes every part from the header height and the screen width.
 * showStatus reads kind to choose between showRunning and the video branch, and WorkoutPage calls
 * showProfile. updateHeader reads week, day, level and last test from PlankPrefs for program, then
 * redraws the texts and the bar fill. Day taps go through TabSwitchListener to the parent page's
 * pager and back into highlightDay.
 */
package app.ui;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

import app.dialogs.TabState;
import app.base.FontStyle;
import app.base.Screen;
import app.model.ExerciseKind;
import app.model.Level;
import app.model.Program;
import app.plank.tasks.StringHelper;
import prefs.PlankPrefs;

import java.util.ArrayList;

/**
 * Header of the workout page: background image, progress bar, six day cards, settings button,
 * video overlay and connection error view.
 */
public final class WorkoutHeader extends RelativeLayout {
	/**
	 * Translucent white (alpha 50 of 255) for the progress track; SCRIM_COLOR below is a mostly
	 * opaque dark tint (alpha 175) laid over the bottom of the background image.
	 */
	public static final int TRACK_COLOR = Color.argb(50, 255, 255, 255);
	public static final int SCRIM_COLOR = Color.argb(175, 35, 38, 40);

	public final ImageView background;
	public final TextView headerText;
	public final RelativeLayout bottomBar;

	public final TextView percentText;
	public final TextView goalText;
	public final TextView dayText;

	public final TextView levelText;
	public final RelativeLayout barFill;
	public final RelativeLayout barTrack;
	public final RelativeLayout barContainer;

	public final ImageView firstIcon;
	public final ImageView secondIcon;
	public final ImageView thirdIcon;
	public final ImageView fourthIcon;
	public final ImageView fifthIcon;
	public final ImageView sixthIcon;

	/**
	 * The two lists are index-aligned: entry i of dayRows and of dayTicks belong to day i, from 0
	 * to 5. highlightDay and the show methods rely on both holding exactly the six entries added
	 * in the constructor.
	 */
	public final ArrayList<RelativeLayout> dayRows = new ArrayList<RelativeLayout>(6);
	public final ArrayList<ImageView> dayTicks = new ArrayList<ImageView>(6);

	public final MainActivity activity;
	public final WorkoutPage workoutPage;

	public final VideoPlayerView overlay;
	public final ProgressBar loader;
	public final RelativeLayout errorView;
	/**
	 * Set from outside before the show and update calls. showStatus reads kind, and updateHeader
	 * dereferences program, so program must be non-null by the time updateHeader runs.
	 */
	public ExerciseKind kind;
	public Program program;

	/**
	 * headerHeight is the height given to this header, not the device height; every vertical size
	 * below is a fraction of it.
	 */
	public WorkoutHeader(MainActivity activity, WorkoutPage parent, int headerHeight) {
		super(activity);
		this.activity = activity;
		workoutPage = parent;

		// For headerHeight 600: bottom bar 150, tick strip 7, progress area 72, header text 60 px,
		// info text 42 px, bar thickness 9. Each cast truncates toward zero.
		int bottomBarHeight = (int)(0.25 * headerHeight);
		int tickHeight = (int)(bottomBarHeight * 0.05);
		int progressAreaHeight = (int)(0.12 * headerHeight);
		int headerTextSize = (int)(0.1 * headerHeight);
		int infoTextSize = (int)(0.07 * headerHeight);
		int progressBarHeight = (int)(progressAreaHeight * 0.125);
		// Width of the progress track, 90% of the screen. For a 1080 px screen it is 972 px,
		// leaving 54 px on each side, which matches the 5% margins used throughout.
		int progressBarWidth = (int)(Screen.screenWidth * 0.9);

		// Full screen width and exactly headerHeight tall, pinned to the top of the parent
		// WorkoutPage.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Screen.screenWidth, headerHeight);
		layoutParams.addRule(ALIGN_PARENT_TOP);
		setLayoutParams(layoutParams);

		background = new ImageView(activity);
		background.setId(generateViewId());
		background.setScaleType(ScaleType.CENTER_CROP);
		// In right-to-left layouts the image is mirrored horizontally; the settings button below
		// is mirrored the same way.
		if(Screen.isRtl()) {
			background.setScaleX(-1.0f);
		}
		addView(background, new RelativeLayout.LayoutParams(Screen.screenWidth, headerHeight));

		bottomBar = new RelativeLayout(activity);
		bottomBar.setId(generateViewId());
		bottomBar.setBackgroundColor(SCRIM_COLOR);
		RelativeLayout.LayoutParams bottomBarParams = new RelativeLayout.LayoutParams(Screen.screenWidth, bottomBarHeight);
		bottomBarParams.addRule(ALIGN_PARENT_BOTTOM);
		addView(bottomBar, bottomBarParams);

		barContainer = new RelativeLayout(activity);
		barContainer.setId(generateViewId());
		barContainer.setBackgroundColor(Color.TRANSPARENT);
		// ABOVE refers to bottomBar's generated id, so bottomBar must be created and given its id
		// first. The same holds for every ABOVE and BELOW rule further down.
		RelativeLayout.LayoutParams barContainerParams = new RelativeLayout.LayoutParams(Screen.screenWidth, progressAreaHeight);
		barContainerParams.addRule(ABOVE, bottomBar.getId());
		addView(barContainer, barContainerParams);

		barTrack = new RelativeLayout(activity);
		barTrack.setId(generateViewId());
		barTrack.setBackgroundColor(TRACK_COLOR);
		RelativeLayout.LayoutParams barTrackParams = new RelativeLayout.LayoutParams(progressBarWidth, progressBarHeight);
		barTrackParams.addRule(CENTER_IN_PARENT);
		barContainer.addView(barTrack, barTrackParams);

		barFill = new RelativeLayout(activity);
		barFill.setId(generateViewId());
		RelativeLayout.LayoutParams barFillParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, progressBarHeight);
		barFillParams.addRule(CENTER_VERTICAL);
		// The fill is not centered like the track. It starts at a 5% start margin, which is where
		// the centered 90% track begins, so it grows from the track's start edge. Its width comes
		// only from the minimum width set in updateHeader.
		barFillParams.setMarginStart((int)(Screen.screenWidth * 0.05));
		barFillParams.setMarginEnd((int)(Screen.screenWidth * 0.05));
		barContainer.addView(barFill, barFillParams);

		percentText = new TextView(activity);
		percentText.setId(generateViewId());
		percentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoTextSize);
		percentText.setTypeface(FontStyle.ROBOTO_REGULAR.typeface(activity));
		percentText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
		percentText.setTextColor(Screen.textColor);
		RelativeLayout.LayoutParams percentParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// percentText and goalText share the band just above the progress area, pinned to opposite
		// sides with the same 5% inset as the track.
		percentParams.addRule(ABOVE, barContainer.getId());
		percentParams.addRule(ALIGN_PARENT_END);
		percentParams.setMarginEnd((int)(Screen.screenWidth * 0.05));
		addView(percentText, percentParams);

		goalText = new TextView(activity);
		goalText.setId(generateViewId());
		goalText.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoTextSize);
		goalText.setTypeface(FontStyle.ROBOTO_REGULAR.typeface(activity));
		goalText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		goalText.setTextColor(Screen.textColor);
		RelativeLayout.LayoutParams goalParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		goalParams.addRule(ABOVE, barContainer.getId());
		goalParams.addRule(ALIGN_PARENT_START);
		goalParams.setMarginStart((int)(Screen.screenWidth * 0.05));
		addView(goalText, goalParams);

		headerText = new TextView(activity);
		headerText.setId(generateViewId());
		headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextSize);
		headerText.setTypeface(FontStyle.ROBOTO_BOLD.typeface(activity));
		headerText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams headerTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		headerTextParams.addRule(ALIGN_PARENT_TOP);
		headerTextParams.addRule(ALIGN_PARENT_START);
		headerTextParams.setMarginStart((int)(Screen.screenWidth * 0.05));
		// The top margin is 5% of the screen width, not of the header height, so it matches the
		// side inset.
		headerTextParams.topMargin = (int)(Screen.screenWidth * 0.05);
		addView(headerText, headerTextParams);

		dayText = new TextView(activity);
		dayText.setId(generateViewId());
		dayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoTextSize);
		dayText.setTypeface(FontStyle.ROBOTO_REGULAR.typeface(activity));
		dayText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		dayText.setTextColor(Screen.textColor);
		// MATCH_PARENT height, bounded by BELOW headerText and ABOVE goalText, makes dayText fill
		// the band between them, and CENTER_VERTICAL centers its two lines inside it; levelText
		// below does the same on the end side.
		RelativeLayout.LayoutParams dayTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		dayTextParams.addRule(BELOW, headerText.getId());
		dayTextParams.addRule(ABOVE, goalText.getId());
		dayTextParams.addRule(ALIGN_PARENT_START);
		dayTextParams.setMarginStart((int)(Screen.screenWidth * 0.05));
		addView(dayText, dayTextParams);

		levelText = new TextView(activity);
		levelText.setId(generateViewId());
		levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoTextSize);
		levelText.setTypeface(FontStyle.ROBOTO_REGULAR.typeface(activity));
		levelText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
		levelText.setTextColor(Screen.textColor);
		RelativeLayout.LayoutParams levelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		levelParams.addRule(BELOW, headerText.getId());
		levelParams.addRule(ABOVE, goalText.getId());
		levelParams.addRule(ALIGN_PARENT_END);
		levelParams.setMarginEnd((int)(Screen.screenWidth * 0.05));
		addView(levelText, levelParams);

		ImageView settingsButton = new ImageView(activity);
		settingsButton.setId(generateViewId());
		settingsButton.setScaleType(ScaleType.FIT_XY);
		settingsButton.setImageResource(R.mipmap.btn_settings);
		settingsButton.setAlpha(0.9f);
		if(Screen.isRtl()) {
			settingsButton.setScaleX(-1.0f);
		}
		// Drawn at a 1.76:1 aspect: for headerHeight 600 the button is 66 px tall and 116 px wide,
		// pushed down by the header text size.
		int settingsSize = (int)(headerHeight * 0.11);
		RelativeLayout.LayoutParams settingsParams = new RelativeLayout.LayoutParams((int)(settingsSize * 1.76), settingsSize);
		settingsParams.addRule(ALIGN_PARENT_TOP);
		settingsParams.addRule(ALIGN_PARENT_END);
		settingsParams.topMargin = headerTextSize;
		addView(settingsButton, settingsParams);
		settingsButton.setOnClickListener(new ClickHandler(0, this));

		// Six equal columns across 90% of the width: on a 1080 px screen each is 162 px, 972 px in
		// total, the same span as the progress track. Icons are 55% of the bottom bar height, 82
		// px for a 150 px bar.
		int dayColumnWidth = (int)(Screen.screenWidth * 0.9f / 6);
		int dayIconSize = (int)(bottomBarHeight * 0.55);
		// createDayRow ignores chainAfterId for index 0, so the TRUE passed here has no effect.
		// Each later row is anchored to the previous row's id, which forms the horizontal chain.
		RelativeLayout day1Row = createDayRow(0, dayColumnWidth, bottomBarHeight, RelativeLayout.TRUE);
		firstIcon   = createDayIcon(dayIconSize);
		day1Row.addView(firstIcon);
		ImageView tick1 = createTickView(dayColumnWidth, tickHeight);
		day1Row.addView(tick1);
		RelativeLayout day2Row = createDayRow(1, dayColumnWidth, bottomBarHeight, day1Row.getId());
		secondIcon  = createDayIcon(dayIconSize);
		day2Row.addView(secondIcon);
		ImageView tick2 = createTickView(dayColumnWidth, tickHeight);
		day2Row.addView(tick2);
		RelativeLayout day3Row = createDayRow(2, dayColumnWidth, bottomBarHeight, day2Row.getId());
		thirdIcon   = createDayIcon(dayIconSize);
		day3Row.addView(thirdIcon);
		ImageView tick3 = createTickView(dayColumnWidth, tickHeight);
		day3Row.addView(tick3);
		RelativeLayout day4Row = createDayRow(3, dayColumnWidth, bottomBarHeight, day3Row.getId());
		fourthIcon  = createDayIcon(dayIconSize);
		day4Row.addView(fourthIcon);
		ImageView tick4 = createTickView(dayColumnWidth, tickHeight);
		day4Row.addView(tick4);
		RelativeLayout day5Row = createDayRow(4, dayColumnWidth, bottomBarHeight, day4Row.getId());
		fifthIcon   = createDayIcon(dayIconSize);
		day5Row.addView(fifthIcon);
		ImageView tick5 = createTickView(dayColumnWidth, tickHeight);
		day5Row.addView(tick5);
		RelativeLayout day6Row = createDayRow(5, dayColumnWidth, bottomBarHeight, day5Row.getId());
		sixthIcon   = createDayIcon(dayIconSize);
		day6Row.addView(sixthIcon);
		ImageView tick6 = createTickView(dayColumnWidth, tickHeight);
		day6Row.addView(tick6);

		// Rows go into the bottom bar, not into the header, so their RIGHT_OF rules resolve among
		// siblings inside bottomBar.
		bottomBar.addView(day1Row);
		bottomBar.addView(day2Row);
		bottomBar.addView(day3Row);
		bottomBar.addView(day4Row);
		bottomBar.addView(day5Row);
		bottomBar.addView(day6Row);

		// Insertion order fixes the index that highlightDay uses. It must match the tab index each
		// row's listener was given in createDayRow.
		dayRows.add(day1Row);
		dayRows.add(day2Row);
		dayRows.add(day3Row);
		dayRows.add(day4Row);
		dayRows.add(day5Row);
		dayRows.add(day6Row);

		dayTicks.add(tick1);
		dayTicks.add(tick2);
		dayTicks.add(tick3);
		dayTicks.add(tick4);
		dayTicks.add(tick5);
		dayTicks.add(tick6);

		// Later children of a RelativeLayout draw on top. The overlay, added after the header
		// content, covers it when visible; the loader added next draws over the overlay; and
		// errorView, added last and matching the parent, covers everything. All three start GONE.
		overlay = new VideoPlayerView(activity, this);
		overlay.setId(generateViewId());
		overlay.setBackgroundColor(Color.BLACK);
		overlay.setVisibility(GONE);
		addView(overlay, new RelativeLayout.LayoutParams(Screen.screenWidth, headerHeight));

		// Loading spinner
		loader = new ProgressBar(activity, null, android.R.attr.progressBarStyleLarge);
		loader.setId(generateViewId());
		loader.setIndeterminate(true);
		loader.setVisibility(GONE);
		// 50 dp converted to pixels: at a density of 3.0 the spinner is 150 px square.
		int spinnerSizePx = (int)(50.0f * activity.getResources().getDisplayMetrics().density);
		RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(spinnerSizePx, spinnerSizePx);
		spinnerParams.addRule(CENTER_IN_PARENT);
		addView(loader, spinnerParams);

		// Error view: black background with a wifi icon and a connection message.
		errorView = new RelativeLayout(activity);
		errorView.setId(generateViewId());
		errorView.setBackgroundColor(Color.BLACK);
		errorView.setVisibility(GONE);
		addView(errorView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		int wifiSize = (int)(headerHeight * 0.15);
		ImageView wifiIcon = new ImageView(activity);
		wifiIcon.setId(generateViewId());
		wifiIcon.setImageResource(R.mipmap.wifi);
		wifiIcon.setScaleType(ScaleType.FIT_XY);
		// The wifi icon keeps a 1.3:1 aspect. For headerHeight 600 it is 90 px tall and 117 px
		// wide, placed 150 px from the top, which is the bottom bar height.
		RelativeLayout.LayoutParams wifiParams = new RelativeLayout.LayoutParams((int)(wifiSize * 1.3), wifiSize);
		wifiParams.addRule(CENTER_HORIZONTAL);
		wifiParams.topMargin = bottomBarHeight;
		errorView.addView(wifiIcon, wifiParams);

		TextView connectionText = new TextView(activity);
		connectionText.setId(generateViewId());
		connectionText.setTextColor(Color.WHITE);
		connectionText.setTypeface(FontStyle.ROBOTO_BOLD.typeface(activity));
		connectionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoTextSize);
		connectionText.setGravity(Gravity.CENTER);
		connectionText.setText(R.string.video_connection);
		RelativeLayout.LayoutParams connectionTextParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		connectionTextParams.addRule(CENTER_HORIZONTAL);
		// The message starts halfway down the error view, 300 px for headerHeight 600, below the
		// icon, which ends at 240 px.
		connectionTextParams.topMargin = (int)(headerHeight * 0.5);
		errorView.addView(connectionText, connectionTextParams);

		errorView.setOnClickListener(new MultiClickListener(1, this));
	}

	/**
	 * Creates a day row container with a tap-to-switch listener. The first tab uses ALIGN_PARENT_LEFT,
	 * others use RIGHT_OF the previous row to chain horizontally.
	 */
	public final RelativeLayout createDayRow(int tabIndex, int width, int height, int chainAfterId) {
		RelativeLayout container = new RelativeLayout(activity);
		container.setId(generateViewId());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		// Index 0 anchors to the parent's left edge with a 5% margin; every other index is placed
		// right of chainAfterId. LEFT and RIGHT rules are absolute, so the chain runs left to
		// right in any layout direction, while the text views above use start and end.
		if(tabIndex == 0) {
			params.leftMargin = (int)(Screen.screenWidth * 0.05);
			params.addRule(ALIGN_PARENT_LEFT);
		} else {
			params.addRule(RIGHT_OF, chainAfterId);
		}
		container.setLayoutParams(params);
		// Each row carries its own listener holding tabIndex, so the tapped day is known without a
		// lookup in dayRows.
		container.setOnClickListener(new TabSwitchListener(tabIndex));
		return container;
	}

	/**
	 * Ticks start GONE and span the full column width along the row's bottom edge, tickHeight
	 * tall. Only highlightDay and the show methods change their visibility.
	 */
	public final ImageView createTickView(int width, int height) {
		ImageView tick = new ImageView(activity);
		tick.setId(generateViewId());
		tick.setVisibility(GONE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.addRule(ALIGN_PARENT_BOTTOM);
		tick.setLayoutParams(params);
		return tick;
	}

	/**
	 * A square icon of the given size, centered in its day row; it is created without an image.
	 */
	public final ImageView createDayIcon(int size) {
		ImageView icon = new ImageView(activity);
		icon.setId(generateViewId());
		icon.setScaleType(ScaleType.FIT_XY);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
		params.addRule(CENTER_IN_PARENT);
		icon.setLayoutParams(params);
		return icon;
	}

	/** Shows the tick under the selected day's card, hides all others. */
	public final void highlightDay(int dayIndex) {
		// Any index outside 0 to 5, such as -1, matches no entry, so every tick is hidden.
		int count = dayTicks.size();
		for(int i = 0; i < count; i++) {
			if(i == dayIndex) {
				dayTicks.get(i).setVisibility(View.VISIBLE);
			} else {
				dayTicks.get(i).setVisibility(View.GONE);
			}
		}
	}

	/** Shows normal workout UI: header text, day cards, progress bar. Hides any video overlay. */
	public final void showRunning() {
		// The overlay is released first. Then every running element is shown, and the overlay,
		// loader and error view are hidden.
		overlay.release();
		background.setVisibility(View.VISIBLE);
		headerText.setVisibility(View.VISIBLE);
		goalText.setVisibility(View.VISIBLE);
		percentText.setVisibility(View.VISIBLE);
		dayText.setVisibility(View.VISIBLE);
		levelText.setVisibility(View.VISIBLE);
		barContainer.setVisibility(View.VISIBLE);
		barFill.setVisibility(View.VISIBLE);
		barTrack.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);
		// The fixed bound of 6 matches the six rows and ticks the constructor adds. This loop and
		// those in the other show methods would have to change together.
		for(int i = 0; i < 6; i++) {
			dayRows.get(i).setVisibility(View.VISIBLE);
			dayTicks.get(i).setVisibility(View.VISIBLE);
		}
		overlay.setVisibility(GONE);
		loader.setVisibility(GONE);
		errorView.setVisibility(GONE);
		// All ticks were just made visible; highlightDay(0) then hides all but the first, so
		// entering this view always marks day 1, whatever tab was stored before.
		highlightDay(0);
		invalidate();
	}

	/**
	 * Shows the header for the profile tab: keeps the header text and day cards
	 * visible, hides all progress/level UI and the day ticks.
	 */
	public final void showProfile() {
		// Unlike showRunning, this keeps the bottom bar and day rows visible, shows no tick and
		// does not call highlightDay.
		overlay.release();
		background.setVisibility(View.VISIBLE);
		headerText.setVisibility(View.VISIBLE);
		goalText.setVisibility(View.GONE);
		percentText.setVisibility(View.GONE);
		dayText.setVisibility(View.GONE);
		levelText.setVisibility(View.GONE);
		barContainer.setVisibility(View.GONE);
		barFill.setVisibility(View.GONE);
		barTrack.setVisibility(View.GONE);
		bottomBar.setVisibility(View.VISIBLE);
		for(int i = 0; i < 6; i++) {
			dayRows.get(i).setVisibility(View.VISIBLE);
			dayTicks.get(i).setVisibility(View.GONE);
		}
		overlay.setVisibility(GONE);
		loader.setVisibility(GONE);
		errorView.setVisibility(GONE);
		invalidate();
	}

	/**
	 * Shows the correct header layout for the current kind.
	 *  - RUN: full workout UI (progress bar, day cards)
	 *  - Everything else: hides workout UI and shows the video overlay for the kind and program
	 */
	public final void showStatus() {
		// kind is read once into a local, so the branch test and the setItem call use the same
		// value.
		ExerciseKind currentStatus = kind;
		// Any kind other than RUN, including null, takes the video branch.
		if(ExerciseKind.RUN == currentStatus) {
			showRunning();
		} else {
			background.setVisibility(View.GONE);
			headerText.setVisibility(View.GONE);
			goalText.setVisibility(View.GONE);
			percentText.setVisibility(View.GONE);
			dayText.setVisibility(View.GONE);
			levelText.setVisibility(View.GONE);
			barContainer.setVisibility(View.GONE);
			barFill.setVisibility(View.GONE);
			barTrack.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
			for(int i = 0; i < 6; i++) {
				dayRows.get(i).setVisibility(View.GONE);
				dayTicks.get(i).setVisibility(View.GONE);
			}
			overlay.setVisibility(View.VISIBLE);
			loader.setVisibility(GONE);
			errorView.setVisibility(GONE);
			invalidate();
			// The overlay is made visible and the header invalidated before setItem receives the
			// kind and the current program.
			overlay.setItem(currentStatus, program);
		}
	}

	/** Updates the progress bar and day text to reflect the current week/day. */
	public final void updateHeader() {
		MainActivity ctx = activity;
		// Both lines come from PlankPrefs for the current program and are joined with a newline,
		// so dayText shows the week above the day.
		String weekLine = ctx.getResources().getString(R.string.app_header_week) + ": " + PlankPrefs.getCurrentWeek(ctx, program);
		String dayLine   = ctx.getResources().getString(R.string.app_header_day) + ": " + PlankPrefs.getCurrentDay(ctx, program);
		String dayDisplay  = weekLine + '\n' + dayLine;
		dayText.setText(dayDisplay);

		int currentLevel = PlankPrefs.getLevel(ctx, program);
		String levelDisplay = ctx.getResources().getString(R.string.lbl_level) + ' ' + currentLevel + '\n';
		// Level.byNumber maps the stored level number to its entry, whose name resource goes on
		// the second line after the number.
		levelText.setText(StringHelper.concat(levelDisplay, ctx.getResources().getString(Level.byNumber(currentLevel).getNameRes())));

		int target = program.target;

		int lastTest = PlankPrefs.getLastTest(ctx, program);
		// Percent of the goal reached, rounded to the nearest integer: target 120 and lastTest 90
		// give 75. Values above 100, from a test longer than the goal, are capped at 100.
		int percent = (int)(Math.round(lastTest * 1.0 / target * 100));
		if(percent > 100) {
			percent = 100;
		}

		// Rounding can reach 100 before the goal is met. Target 300 and lastTest 299 give 99.67,
		// which rounds to 100 and is lowered to 99, so 100 % shows only when lastTest is at least
		// target.
		if((lastTest < target) && (percent == 100)) {
			percent = 99;
		}

		goalText.setText(ctx.getResources().getString(R.string.app_header_goal) + ": " + Screen.formatTime(target));
		String progressLabel = percent + " %";
		percentText.setText(progressLabel);

		// Fill the progress bar proportionally
		int barTrackWidth = (int)(Screen.screenWidth * 0.9);
		// The filled width is the same 90% track width scaled by percent. For a 1080 px screen,
		// 972 / 100 * 99 = 962.28, truncated to 962 px.
		int filledWidth = (int)((barTrackWidth) / 100.0f * percent);

		// barFill is WRAP_CONTENT with no children, so this minimum width is what gives it its
		// width.
		barFill.setMinimumWidth(filledWidth);
	}

	/** Switches the pager to the tapped day unless the profile or a workout is showing. */
	public final class TabSwitchListener implements OnClickListener {
		/**
		 * Day index from 0 to 5, given by createDayRow. It serves as the pager item, the stored
		 * tab and the tick index.
		 */
		public final int tab;

		public TabSwitchListener(int tab) {
			this.tab = tab;
		}

		@Override
		public final void onClick(View view) {
			// A tap is ignored while the pager is on item 0 and the week tab shows the profile.
			MainPager mainPager = workoutPage.pager;
			if(mainPager.getCurrentItem() == 0
					&& mainPager.weekTab.getCurrentState() == TabState.Tab.PROFILE)
				return;

			// Otherwise the switch happens only outside the test state and while the week tab is
			// not showing a workout. The tab is saved to state_selected_tab before the pager
			// moves, and the tick follows.
			if(!mainPager.isTestState()) {
				if(mainPager.weekTab.getCurrentState() != TabState.Tab.WORKOUT) {
					PlankPrefs.putInt(tab, mainPager.activity, "state_selected_tab");
					mainPager.setCurrentItem(tab);
					highlightDay(tab);
				}
			}
		}
	}

}
