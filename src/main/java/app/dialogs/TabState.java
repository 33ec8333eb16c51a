/*
 * Main pager page that builds every state screen once and stacks them all full-size in one
 * RelativeLayout. It switches between them by visibility, without adding or removing views. reload
 * derives mode from the stored program state and then calls applyMode, which also sets
 * MainActivity.timerActive. A caller that sets mode directly must call applyMode itself for the
 * change to show.
 */
package app.dialogs;

import android.view.View;
import android.widget.RelativeLayout;

import com.belritor.plank.main.MainActivity;

import app.model.ExerciseKind;
import app.model.Program;
import prefs.PlankPrefs;

/**
 * Page 0 of the main pager. It holds one child per state and shows only the one that mode names.
 */
public final class TabState extends RelativeLayout {

    public enum Tab { PROFILE, START, WEEK, TEST, WORKOUT, COMPLETE }

    public final MainActivity activity;
    /**
     * kind and program are set from outside. reload reads program, and a null program always gives
     * PROFILE.
     */
    public ExerciseKind kind;
    public Program program;
    public final ProfileView profileView;
    public final WorkoutStartTabLayout startTab;
    public final WorkoutTestTabLayout testTab;
    public final WorkoutTimerLayout timerTab;
    public final WorkoutTabLayout workoutLayout;
    public final WorkoutView workoutView;
    public final CongratsView congratsView;
    public final WorkoutPlanTab planTab;
    /**
     * Starts at PROFILE, so the constructor's applyMode shows the profile list until reload or a
     * caller changes the mode.
     */
    public Tab mode = Tab.PROFILE;

    /**
     * height is the page height; the children that size themselves get it.
     */
    public TabState(int height, MainActivity activity) {
        super(activity);
        this.activity = activity;
        profileView = new ProfileView(activity);
        startTab = new WorkoutStartTabLayout(height, activity);
        testTab = new WorkoutTestTabLayout(height, activity);
        timerTab = new WorkoutTimerLayout(height, activity);
        workoutLayout = new WorkoutTabLayout(height, activity);
        workoutView = new WorkoutView(height, activity);
        congratsView = new CongratsView(activity);
        planTab = new WorkoutPlanTab(height, activity);
        // Children are added in this order, so later ones draw over earlier ones, though applyMode
        // leaves at most one of them visible.
        View[] children = {profileView, startTab, testTab, timerTab, workoutLayout, workoutView, congratsView, planTab};
        for (View child : children) {
            addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        applyMode();
    }

    public final Tab getCurrentState() {
        return mode;
    }

    /**
     * Shows the child of the current mode and hides the others. The timer screens take ticks only
     * while a test or workout is shown.
     */
    public final void applyMode() {
        profileView.setVisibility(mode == Tab.PROFILE ? VISIBLE : GONE);
        startTab.setVisibility(mode == Tab.START ? VISIBLE : GONE);
        planTab.setVisibility(mode == Tab.WEEK ? VISIBLE : GONE);
        timerTab.setVisibility(mode == Tab.TEST ? VISIBLE : GONE);
        workoutView.setVisibility(mode == Tab.WORKOUT ? VISIBLE : GONE);
        congratsView.setVisibility(mode == Tab.COMPLETE ? VISIBLE : GONE);
        // The counted-rep layouts serve kinds this app never applies.
        testTab.setVisibility(GONE);
        workoutLayout.setVisibility(GONE);
        // Written on every applyMode, so leaving TEST or WORKOUT clears the flag at once.
        MainActivity.timerActive = mode == Tab.TEST || mode == Tab.WORKOUT;
        invalidate();
    }

    /**
     * Picks the mode from the stored state of the program, with no test or workout running:
     * no program shows the profiles, a reached target the congratulations, no day plans yet (they
     * come from the first test) the start tab, otherwise the week plan.
     */
    public final void reload() {
        if (program == null) {
            mode = Tab.PROFILE;
        } else if (PlankPrefs.getLastTest(activity, program) >= program.target) {
            mode = Tab.COMPLETE;
        } else if ("".equals(PlankPrefs.getWorkoutDayWork(activity, program, 1))) {
            mode = Tab.START;
        } else {
            mode = Tab.WEEK;
        }
        applyMode();
    }
}
