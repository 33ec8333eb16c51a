/*
 * Lays out the workout plan tab as a title over four equal rows: three workout days and a test. A
 * rest divider is drawn across the seam after each day row. The constructor only builds views
 * sized from the given height. updateRows later reads the preferences of the profile field to fill
 * in each day's work, rest time and start button, and to unlock the test. A day row's startWorkout
 * applies the same unlock rule and checks the free-week limit and background restriction. It then
 * writes the workout start state and switches the week tab into workout mode. The profile field
 * must be set before any of these run.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

import app.base.FontStyle;
import app.base.Screen;
import app.model.ExerciseKind;
import app.model.Program;
import app.nav.Navigator;
import app.ui.WorkoutPage;
import plank.purchase.dialog.PurchaseDialog;
import prefs.PlankPrefs;

public final class WorkoutPlanTab extends RelativeLayout {
    public final MainActivity activity;
    public final TextView titleView;
    /**
     * Not assigned by the constructor; updateRows, bindDay and startWorkout all pass it to
     * PlankPrefs, so it has to be set first.
     */
    public Program profile;
    public ExerciseKind kind;
    public final WorkoutDayRow day1Row;
    public final RelativeLayout restRow1;
    public final WorkoutDayRow day2Row;
    public final RelativeLayout restRow2;
    public final WorkoutDayRow day3Row;
    public final RelativeLayout restRow3;
    public final WorkoutTestRow testRow;
    /**
     * Pixel text size for the rest dividers, also used to pull each divider up into the day row
     * above it.
     */
    public final int textSize;
    /**
     * A quarter of the height left under the title, shared by all four rows.
     */
    public final int rowHeight;
    /**
     * Assigned by the WorkoutTestRow constructor, which runs inside this class's constructor.
     */
    public ImageView testImage;
    public TextView testLabel;

    public WorkoutPlanTab(final int height, final MainActivity act) {
        super(act);
        activity = act;
        setBackgroundColor(Color.TRANSPARENT);
        titleView = Screen.createTitle(R.string.tab_workout_plan_title, activity);
        addView(titleView);
        textSize = Screen.dp(14);

        // Example: height 1000, lineHeight 100 and margin 40 leave 1000 - 100 - 20 = 880, so each
        // of the four rows gets 220.
        int rowsHeight = height - Screen.lineHeight;
        rowsHeight -= Screen.margin / 2;
        rowHeight = (int)(rowsHeight / 4.0);

        day1Row = new WorkoutDayRow(activity, 1, rowHeight);
        // The id is generated before the next row's BELOW rule reads it; an unset id would be
        // View.NO_ID and the rule would not anchor.
        day1Row.setId(View.generateViewId());
        LayoutParams lp1 = new LayoutParams(Screen.screenWidth, rowHeight);
        lp1.addRule(RelativeLayout.BELOW, titleView.getId());
        addView(day1Row, lp1);

        // Anchored to the same view as day 1 but pushed down by rowHeight - textSize, so it starts
        // just above the bottom of day 1 and straddles the seam into day 2.
        restRow1 = createRestRow(titleView.getId());
        addView(restRow1);

        day2Row = new WorkoutDayRow(activity, 2, rowHeight);
        day2Row.setId(View.generateViewId());
        LayoutParams lp2 = new LayoutParams(Screen.screenWidth, rowHeight);
        lp2.addRule(RelativeLayout.BELOW, day1Row.getId());
        addView(day2Row, lp2);

        restRow2 = createRestRow(day1Row.getId());
        addView(restRow2);

        day3Row = new WorkoutDayRow(activity, 3, rowHeight);
        day3Row.setId(View.generateViewId());
        LayoutParams lp3 = new LayoutParams(Screen.screenWidth, rowHeight);
        lp3.addRule(RelativeLayout.BELOW, day2Row.getId());
        addView(day3Row, lp3);

        restRow3 = createRestRow(day2Row.getId());
        addView(restRow3);

        // The test row follows day 3 and gets no rest divider after it.
        testRow = new WorkoutTestRow(activity, rowHeight);
        testRow.setId(View.generateViewId());
        LayoutParams lp4 = new LayoutParams(Screen.screenWidth, rowHeight);
        lp4.addRule(RelativeLayout.BELOW, day3Row.getId());
        addView(testRow, lp4);
    }

    public void updateRows() {
        Typeface typeface = FontStyle.ROBOTO_LIGHT.typeface(activity);
        // Fits a single character into 40% of the row height and 15% of the screen width; reps
        // text is 55% of that, e.g. 60 px numbers give 33 px reps.
        double maxNumberSize = rowHeight * 0.4;
        int maxWidth = (int)(0.15f * Screen.screenWidth);
        float numberTextSize = Screen.fitTextSize("X", (int)maxNumberSize, maxWidth, typeface);
        float repsTextSize = 0.55f * numberTextSize;
        // All three day rows get the same sizes, so their numbers line up.
        day1Row.bindDay(numberTextSize, repsTextSize);
        day2Row.bindDay(numberTextSize, repsTextSize);
        day3Row.bindDay(numberTextSize, repsTextSize);

        ImageView testStartImage = testRow.startImage;
        // The test unlocks only when days 1, 2 and 3 are all done; each later check runs only if
        // the earlier ones passed.
        boolean testUnlocked = PlankPrefs.isWorkoutDayDone(activity, profile, 1);
        if (testUnlocked) {
            testUnlocked = PlankPrefs.isWorkoutDayDone(activity, profile, 2);
        }
        if (testUnlocked) {
            testUnlocked = PlankPrefs.isWorkoutDayDone(activity, profile, 3);
        }
        if (testUnlocked) {
            testStartImage.setImageResource(R.mipmap.btn_start);
        } else {
            // A transparent image hides the start button but keeps its space in the row.
            testStartImage.setImageResource(R.mipmap.transparent);
        }

        if (Screen.isRtl()) {
            // Mirrors the start image for right-to-left layouts.
            testStartImage.setScaleX(-1.0f);
        }

    }

    /**
     * Builds one rest divider, a centered rest label flanked by two translucent lines, placed
     * below belowViewId.
     */
    public RelativeLayout createRestRow(final int belowViewId) {
        Typeface typeface = FontStyle.ROBOTO_LIGHT.typeface(activity);
        // At least 2 px thick, otherwise 1.5 times density truncated, e.g. density 3 gives 4 px
        // and density 1 gives 2 px.
        int lineThickness = (int) Math.max(2.0, Screen.density * 1.5);
        RelativeLayout rowView = new RelativeLayout(activity);
        rowView.setId(View.generateViewId());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, belowViewId);
        // belowViewId is the same anchor the matching day row uses, so the divider's top lands
        // textSize pixels above where the next day row starts.
        lp.topMargin = rowHeight - textSize;
        rowView.setLayoutParams(lp);

        TextView label = new TextView(activity);
        label.setId(View.generateViewId());
        label.setTextColor(Screen.textColor);
        label.setTypeface(typeface);
        label.setText(R.string.tab_workout_plan_day_rest);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The label's bottom margin of half textSize adds height below the text in the
        // wrap-content row, and the lines center against that height.
        lp2.setMargins(Screen.margin / 2, 0, Screen.margin / 2, (int)(textSize / 2));
        rowView.addView(label, lp2);

        ImageView startLine = new ImageView(activity);
        startLine.setId(View.generateViewId());
        // Alpha 80 of 255 makes the lines translucent white.
        startLine.setBackgroundColor(Color.argb(80, 255, 255, 255));
        LayoutParams startLineParams = new LayoutParams(LayoutParams.MATCH_PARENT, lineThickness);
        // A MATCH_PARENT width clipped by START_OF runs this line from the start margin to the
        // label; the end line mirrors it on the other side.
        startLineParams.addRule(RelativeLayout.START_OF, label.getId());
        startLineParams.addRule(RelativeLayout.CENTER_VERTICAL);
        startLineParams.setMarginStart(Screen.margin);
        rowView.addView(startLine, startLineParams);

        ImageView endLine = new ImageView(activity);
        endLine.setId(View.generateViewId());
        endLine.setBackgroundColor(Color.argb(80, 255, 255, 255));
        LayoutParams endLineParams = new LayoutParams(LayoutParams.MATCH_PARENT, lineThickness);
        endLineParams.addRule(RelativeLayout.END_OF, label.getId());
        endLineParams.setMarginEnd(Screen.margin);
        endLineParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rowView.addView(endLine, endLineParams);

        return rowView;
    }

    /**
     * One workout day: its number and a day label at the start, the planned or actual work and its
     * rest time in the middle, and a start or done image at the end.
     */
    public final class WorkoutDayRow extends RelativeLayout {
        public final int day;
        public final TextView numberView;
        public final TextView restLabel;
        public final TextView repsView;
        public final ImageView startImage;

        public WorkoutDayRow(final MainActivity act, final int day, final int height) {
            super(act);
            this.day = day;
            // Row proportions, e.g. height 220 gives 88 px text areas, a 68 x 143 px start image
            // and a 22 px top margin.
            int textHeight = (int)(height * 0.4);
            int maxWidth = (int)(0.15f * Screen.screenWidth);

            int imageHeightStart = (int)(height * 0.65);
            int imageWidthStart = (int)(0.48 * imageHeightStart);
            int topStartMargin = (int)(height * 0.1);

            String dayLabelText = act.getString(R.string.tab_workout_plan_day);
            // The day label is fitted into 18% of the row height and 15% of the screen width,
            // truncated to whole pixels; the rest label reuses this size.
            float textSizeDay = (int) Screen.fitTextSize(dayLabelText, (int)(height * 0.18), maxWidth, FontStyle.ROBOTO_LIGHT.typeface(act));

            TextView dayLabel = new TextView(act);
            dayLabel.setId(View.generateViewId());
            dayLabel.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(act));
            dayLabel.setTextColor(Screen.textColor);
            dayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeDay);
            dayLabel.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            dayLabel.setText(R.string.tab_workout_plan_day);
            LayoutParams lp1 = new LayoutParams(maxWidth, textHeight);
            lp1.addRule(RelativeLayout.ALIGN_PARENT_START);
            lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp1.setMargins(0, 0, 0, 0);
            lp1.setMarginStart(Screen.margin);
            addView(dayLabel, lp1);

            // Its text size is set only by bindDay, so the number shows at the default size until
            // updateRows runs.
            numberView = new TextView(act);
            numberView.setId(View.generateViewId());
            numberView.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(act));
            numberView.setTextColor(Screen.textColor);
            numberView.setGravity(Gravity.CENTER);
            numberView.setAllCaps(true);
            numberView.setText(String.valueOf(day));
            LayoutParams lp2 = new LayoutParams(maxWidth, LayoutParams.MATCH_PARENT);
            lp2.addRule(RelativeLayout.ALIGN_PARENT_START);
            lp2.addRule(RelativeLayout.ABOVE, dayLabel.getId());
            lp2.setMargins(0, topStartMargin, 0, 0);
            lp2.setMarginStart(Screen.margin);
            addView(numberView, lp2);

            startImage = new ImageView(act);
            startImage.setId(View.generateViewId());
            startImage.setImageResource(R.mipmap.btn_start);
            startImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            startImage.setAlpha(0.8F);
            LayoutParams lp3 = new LayoutParams(imageWidthStart, imageHeightStart);
            lp3.addRule(RelativeLayout.ALIGN_PARENT_END);
            lp3.addRule(RelativeLayout.CENTER_VERTICAL);
            lp3.setMargins(0, 0, 0, topStartMargin);
            lp3.setMarginEnd(Screen.margin / 2);
            addView(startImage, lp3);

            restLabel = new TextView(act);
            restLabel.setId(View.generateViewId());
            restLabel.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(act));
            restLabel.setTextColor(Screen.textColor);
            restLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeDay);
            restLabel.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            LayoutParams lp8 = new LayoutParams(LayoutParams.WRAP_CONTENT, textHeight);
            lp8.addRule(RelativeLayout.END_OF, dayLabel.getId());
            lp8.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp8.setMargins(0, 0, 0, 0);
            lp8.setMarginStart(Screen.margin / 2);
            addView(restLabel, lp8);

            // Fills the space between the day label and the start image, above the rest label;
            // bindDay sets its text and size.
            repsView = new TextView(act);
            repsView.setId(View.generateViewId());
            repsView.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(act));
            repsView.setTextColor(Screen.textColor);
            repsView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            LayoutParams lp9 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp9.addRule(RelativeLayout.END_OF, dayLabel.getId());
            lp9.addRule(RelativeLayout.START_OF, startImage.getId());
            lp9.addRule(RelativeLayout.ABOVE, restLabel.getId());
            lp9.setMargins(0, topStartMargin, 0, 0);
            lp9.setMarginStart(Screen.margin / 2);
            addView(repsView, lp9);
        }

        /**
         * Fills the row from the profile's preferences and applies the sizes computed once in
         * updateRows.
         */
        public void bindDay(float numberTextSize, float repsTextSize) {
            // Set rest
            int minutes = PlankPrefs.getInt(0, activity, "workout_day_rest_" + day + PlankPrefs.getProfileSuffix(profile));
            // The rest value comes from a key per day and profile, e.g. day 2 reads
            // workout_day_rest_2 plus the profile suffix, defaulting to 0.
            String lblRest = activity.getString(R.string.tab_workout_plan_rest) + " " + Screen.formatTime(minutes);
            restLabel.setText(lblRest);

            // Two lines fit the output of formatReps, which breaks after the third value.
            repsView.setSingleLine(false);
            repsView.setMaxLines(2);
            boolean done = PlankPrefs.isWorkoutDayDone(activity, profile, day);
            // A done day shows the work actually recorded, with the done image; otherwise the
            // planned work is shown.
            if (done) {
                String work = PlankPrefs.getWorkoutDayActual(activity, profile, day);
                repsView.setText(formatReps(WorkoutPlanTab.this, work));
                startImage.setImageResource(R.mipmap.btn_done_plank);
            } else if (day != 1 && !PlankPrefs.isWorkoutDayDone(activity, profile, day - 1)) {
                // Day 1 is never locked; a later day whose previous day is not done keeps its
                // planned work but hides the start button.
                String work = PlankPrefs.getWorkoutDayWork(activity, profile, day);
                repsView.setText(formatReps(WorkoutPlanTab.this, work));
                startImage.setImageResource(R.mipmap.transparent);
            } else {
                String work = PlankPrefs.getWorkoutDayWork(activity, profile, day);
                repsView.setText(formatReps(WorkoutPlanTab.this, work));
                startImage.setImageResource(R.mipmap.btn_start);
            }

            if (Screen.isRtl()) {
                startImage.setScaleX(-1.0f);
            }

            repsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, repsTextSize);
            numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, numberTextSize);
        }

        /**
         * Starts this day's workout when the row is unlocked and Screen.canStart allows it, or
         * shows the purchase dialog once past the free weeks.
         */
        public void startWorkout() {
            boolean workoutDayDone = PlankPrefs.isWorkoutDayDone(activity, profile, day);
            // Same unlock rule as bindDay: not yet done, and either day 1 or the previous day
            // done.
            boolean canBeExecuted = !workoutDayDone && ((day == 1) || PlankPrefs.isWorkoutDayDone(activity, profile, day - 1));
            if (canBeExecuted) {
                boolean canExecute = Screen.canStart(activity);
                if (canExecute) {
                    // The week check uses the selected plank profile read here, not the profile
                    // field.
                    Program p = PlankPrefs.getSelectedProfile(activity, ExerciseKind.PLANK);
                    boolean paidWorkouts = PlankPrefs.hasAnyIabPurchase(activity);

                    // Past the free weeks without a purchase the purchase dialog is shown instead
                    if (!paidWorkouts && PlankPrefs.getCurrentWeek(activity, p)
                            > activity.getSharedPreferences("powerups_plank_prefs", Context.MODE_PRIVATE).getInt("FREE_WEEKS", 9999)) {
                        // FREE_WEEKS comes from a separate preferences file and falls back to 9999
                        // when absent, so without it the week must exceed 9999 to reach this line.
                        new PurchaseDialog(activity).show();
                        // Returning here leaves all workout state untouched.
                        return;
                    }
                    // Nothing happens while the background-restriction prompt shows. Otherwise the workout
                    // state is reset for this day. That happens before the tab switch and refresh
                    // below.
                    if (!activity.checkBackgroundRestricted()) {
                        // Resets the workout state for this day: started, the day number, empty
                        // actual work, rep 0, not complete, not paused, in rest, value 15 and
                        // actual value 0.
                        PlankPrefs.putInt(1, activity, "state_workout_started");
                        PlankPrefs.putInt(day, activity, "state_workout_day");
                        PlankPrefs.putString(activity, "state_workout_actual_work", "");
                        PlankPrefs.putInt(0, activity, "state_workout_rep_num");
                        PlankPrefs.putInt(0, activity, "service_workout_complete");
                        PlankPrefs.putInt(0, activity, "service_is_paused");
                        PlankPrefs.putInt(1, activity, "service_is_rest");
                        PlankPrefs.putInt(15, activity, "state_workout_value");
                        PlankPrefs.putInt(0, activity, "state_workout_actual_value");

                        WorkoutPage tabWorkout = activity.homeLayout.summaryPage;
                        // A built-in program shows its demo video in the header.
                        if (tabWorkout.program.builtIn) {
                            tabWorkout.header.showStatus();
                        }
                        // The workout view is refreshed from the new state before the week tab
                        // switches mode and applies it.
                        TabState tabState = tabWorkout.pager.weekTab;
                        tabState.workoutView.refresh();
                        tabState.mode = TabState.Tab.WORKOUT;
                        tabState.applyMode();

                        // Navigator.refresh runs last, after the tab already shows the workout.
                        Navigator.refresh(activity);

                        PlankPrefs.hasAnyIabPurchase(activity);
                    }
                }
            }
        }
    }

    /**
     * The test row, laid out like a day row, with a test label at the start and a start image
     * whose picture updateRows chooses.
     */
    public final class WorkoutTestRow extends RelativeLayout {
        public final ImageView startImage;

        public WorkoutTestRow(final MainActivity act, final int height) {
            super(act);
            int textHeight = (int)(height * 0.4);
            int maxWidth = (int)(0.15f * Screen.screenWidth);
            int imageHeightStart = (int)(height * 0.65);
            int imageWidthStart = (int)(0.48 * imageHeightStart);
            int topStartMargin = (int)(height * 0.1);

            String testLabelText = act.getString(R.string.tab_workout_plan_test);
            // The label size is fitted from 17% of the height, but testLabel below uses the
            // unfitted 17% value.
            int testTextSize = (int)(0.17 * height);
            int textSizeTest = (int) Screen.fitTextSize(testLabelText, testTextSize, maxWidth, FontStyle.ROBOTO_LIGHT.typeface(act));

            TextView label = new TextView(act);
            label.setId(View.generateViewId());
            label.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(act));
            label.setTextColor(Screen.textColor);
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeTest);
            label.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            label.setText(R.string.tab_workout_plan_test);

            LayoutParams testLp1 = new LayoutParams(maxWidth, textHeight);
            testLp1.setMargins(0, 0, 0, 0);
            testLp1.setMarginStart(Screen.margin);
            testLp1.addRule(RelativeLayout.ALIGN_PARENT_START);
            testLp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addView(label, testLp1);

            // Assigns the outer testImage field; no picture is set here.
            testImage = new ImageView(act);
            testImage.setId(View.generateViewId());
            testImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            LayoutParams testImageLp1 = new LayoutParams(maxWidth, LayoutParams.MATCH_PARENT);
            testImageLp1.addRule(RelativeLayout.ALIGN_PARENT_START);
            testImageLp1.addRule(RelativeLayout.CENTER_VERTICAL);
            testImageLp1.addRule(RelativeLayout.ABOVE, label.getId());
            testImageLp1.setMargins(0, topStartMargin, 0, 0);
            testImageLp1.setMarginStart(Screen.margin);
            addView(testImage, testImageLp1);

            startImage = new ImageView(act);
            startImage.setId(View.generateViewId());
            startImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            startImage.setAlpha(0.8F);
            LayoutParams lp3 = new LayoutParams(imageWidthStart, imageHeightStart);
            lp3.addRule(RelativeLayout.ALIGN_PARENT_END);
            lp3.addRule(RelativeLayout.CENTER_VERTICAL);
            lp3.setMargins(0, 0, 0, topStartMargin);
            lp3.setMarginEnd(Screen.margin / 2);
            addView(startImage, lp3);

            // Assigns the outer testLabel field; no text is set here, and it spans the space
            // between testImage and the start image.
            testLabel = new TextView(act);
            testLabel.setId(View.generateViewId());
            testLabel.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(act));
            testLabel.setTextColor(Screen.textColor);
            testLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, testTextSize);
            testLabel.setGravity(Gravity.TOP | Gravity.START);
            LayoutParams lp4 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp4.setMargins(0, (int)(topStartMargin * 1.2), 0, 0);
            lp4.addRule(RelativeLayout.END_OF, testImage.getId());
            lp4.addRule(RelativeLayout.START_OF, startImage.getId());
            lp4.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp4.setMarginStart(Screen.margin / 2);
            lp4.setMarginEnd(Screen.margin);
            addView(testLabel, lp4);
        }
    }

    /**
     * Turns a space-separated list of integers into formatted times, three spaces apart, with a
     * line break after the third.
     */
    public static String formatReps(final WorkoutPlanTab view, final String work) {
        String result = "";

        // Null or empty work yields an empty string.
        if (work != null && !"".equals(work)) {
            String[] repsArray = work.split(" ");

            for (int i = 0; i < repsArray.length; i++) {
                // Each token must be an integer; a non-number, or an empty token from doubled
                // spaces, makes parseInt throw NumberFormatException.
                int number = Integer.parseInt(repsArray[i]);
                result = result + Screen.formatTime(number);

                // Example: "30 45 60 75" gives f(30), f(45), f(60), a line break, then f(75)
                // followed by three spaces, where f is Screen.formatTime.
                if (i != 2) {
                    result = result + "   ";
                }

                if (i == 2) {
                    result = result + "\n";
                }
            }
        }

        return result;
    }
}
