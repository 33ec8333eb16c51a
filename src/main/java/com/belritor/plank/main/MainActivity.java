/*
 * Runs the home screen of a plank training app. onCreate measures the display into the shared
 * Screen sizes and builds HomeLayout. It then uses PlankPrefs to restore any test or workout in
 * progress and restart its timer service. applyKind and applyProgram push the exercise kind and
 * the selected program into every tab of the pager. beginTest gates a test on purchases and free
 * weeks. saveTestResult records the result, moves week, level and goal, regenerates three workout
 * days and picks a result dialog. Lifecycle callbacks drive the video player, refresh timer views
 * from stored values and reconnect billing, while onBackPressed steps back through tabs, profile
 * and a rating prompt.
 */
package com.belritor.plank.main;

import app.plank.tasks.PlankCallback;
import app.plank.tasks.StringHelper;
import app.plank.support.JumpCounterService;
import app.plank.support.ServiceHelpers;
import app.ui.ConfirmDialogListener;
import app.ui.DialogHelper;
import app.ui.DialogOptionListener;
import app.ui.DispatchTask;
import app.ui.HomeLayout;
import app.ui.MainPager;
import app.ui.OpenSettingsListener;
import app.ui.RateDialogListener;
import app.ui.RateNowListener;
import app.ui.VideoPlayerView;
import app.ui.WorkoutHeader;
import app.ui.WorkoutPage;
import app.dialogs.CongratsDialog;
import app.dialogs.CongratsView;
import app.dialogs.ExitCancelListener;
import app.dialogs.ProfileView;
import app.dialogs.TabState;
import app.dialogs.TestCompleteDialog;
import app.dialogs.TimerView;
import app.dialogs.TimeLabel;
import app.dialogs.ValueHolder;
import app.dialogs.WorkoutPlanTab;
import app.dialogs.WorkoutStartTabLayout;
import app.dialogs.WorkoutTabLayout;
import app.dialogs.WorkoutTestTabLayout;
import app.dialogs.WorkoutTimerLayout;
import app.dialogs.WorkoutView;
import app.goals.GoalsTab;
import app.stats.StatsTab;
import app.reminder.DayRowLayout;
import app.sync.ClearDataTabView;
import app.model.ExerciseKind;
import app.model.Level;
import app.model.Program;
import app.model.DayPlan;
import app.model.Difficulty;
import app.model.ProgramStore;
import app.base.FontStyle;
import app.base.Screen;
import app.nav.Navigator;
import app.base.AppActivity;
import app.more.MoreAppsView;
import app.more.MoreAppsTab;
import app.pkg.Products;
import app.billing.StoreClient;
import app.billing.StoreClientImpl;
import app.callbacks.DispatchCallback;
import app.review.ReviewCallback;
import app.request.ReviewRequest;
import app.rating.ReviewFlowListener;
import playcore.review.RequestReviewTask;
import playcore.review.ReviewError;
import playcore.review.ReviewService;
import playcore.common.PlayLogger;
import playcore.common.ServiceConnector;
import playcore.common.ServiceTask;
import playcore.common.SignatureVerifier;
import playcore.tasks.PendingResult;
import playcore.tasks.ResultExecutor;
import playcore.tasks.ResultExecutors;
import playcore.tasks.ResultSource;
import prefs.PlankPrefs;
import plank.purchase.dialog.PriceRefreshListener;
import plank.purchase.dialog.PurchaseDialog;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.internal.consent_sdk.f0_2;
import com.belritor.plank.R;
import com.belritor.plank.services.TestTimerService;
import com.belritor.plank.services.WorkoutTimerService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Most state lives in PlankPrefs under keys such as state_test_started, state_test_value and
 * state_selected_profile, so these methods read and write those keys. The views under homeLayout
 * are updated to match each write.
 */
public class MainActivity extends AppActivity {
    /**
     * resumed follows onResume and onPause. timerActive is true while resumed with a test or
     * workout started. testBarActive is set false in both callbacks. They are volatile, so reads
     * from other threads see the latest write.
     */
    public static volatile boolean resumed;
    public static volatile boolean testBarActive;
    public static volatile boolean timerActive;
    public static ValueHolder testBar;
    public static ValueHolder workoutBar;
    /**
     * onResume refreshes testTimer and workoutView from stored values only when they are non-null,
     * inside a try that swallows failures.
     */
    public static TimeLabel testTimer;
    public static WorkoutView workoutView;
    /**
     * Created in onCreate. Every apply and test method reaches the tabs through
     * homeLayout.summaryPage, so none of them may run before setContentView in onCreate has
     * assigned it.
     */
    public HomeLayout homeLayout;
    /**
     * May be null; onPause, onResume and onDestroy forward to it only when it is set.
     */
    public VideoPlayerView videoPlayer;

    /**
     * Stores kind's id under state_selected_app (0 when kind is null) and resets
     * state_selected_profile to 0. It then styles the header, every tab and the more-apps list for
     * PLANK, whatever kind was passed. It ends with showProfile(false) and switches the outer home
     * pager to page 1.
     */
    public final void applyKind(ExerciseKind kind) {
        PlankPrefs.putInt(kind == null ? 0 : kind.getId(), this, "state_selected_app");
        PlankPrefs.putInt(0, this, "state_selected_profile");
        HomeLayout home = homeLayout;
        WorkoutPage workoutPage = home.summaryPage;
        ExerciseKind plank = ExerciseKind.PLANK;
        workoutPage.kind = plank;
        WorkoutHeader header = workoutPage.header;
        header.kind = plank;
        TextView titleView = header.headerText;
        titleView.setText(R.string.app_name_plank);
        header.background.setImageResource(R.mipmap.app_plank);
        header.firstIcon.setImageResource(R.mipmap.btn_workout_plank);
        header.thirdIcon.setImageResource(R.mipmap.btn_stats_plank);
        header.secondIcon.setImageResource(R.mipmap.btn_goal_plank);
        header.fourthIcon.setImageResource(R.mipmap.btn_notification_plank);
        header.fifthIcon.setImageResource(R.mipmap.btn_clear_plank);
        header.sixthIcon.setImageResource(R.mipmap.btn_moreapps_plank);
        // The PLANK color drives the title, the fill bar and every day tick, so the header reads
        // as one color.
        int headerColor = header.kind.getColor();
        titleView.setTextColor(headerColor);
        header.barFill.setBackgroundColor(headerColor);
        for (ImageView iconView : header.dayTicks) {
            iconView.setBackgroundColor(headerColor);
        }
        header.invalidate();
        MainPager pager = workoutPage.pager;
        pager.setCurrentItem(0);
        TabState tabState = pager.weekTab;
        tabState.kind = plank;

        ProfileView profileView = tabState.profileView;
        profileView.kind = plank;
        int profileColor = plank.getColor();
        profileView.title.setTextColor(profileColor);
        GradientDrawable drawable = Screen.createRoundedDrawable(profileColor, Color.WHITE, Screen.cornerRadius);
        profileView.purchaseButton.setBackground(drawable);
        profileView.newProfileLabel.setTextColor(profileColor);
        profileView.renameLabel.setTextColor(profileColor);
        profileView.deleteLabel.setTextColor(profileColor);
        // Scrolls the profile list back to its first row over a 50 ms animation.
        profileView.profileList.smoothScrollToPositionFromTop(0, 0, 50);

        WorkoutStartTabLayout startTab = tabState.startTab;
        startTab.titleView.setTextColor(plank.getColor());

        WorkoutTestTabLayout testTab = tabState.testTab;
        SeekBar sensitivityBar = testTab.sensitivitySeekBar;
        testTab.kind = plank;
        testTab.titleView.setTextColor(plank.getColor());
        testTab.subtitleView.setText(R.string.tab_workout_test_message_plank);
        // The sensitivity label and seek bar are visible only when the test tab kind is JUMPS. The
        // bar starts from the stored jumps_sensitivity, or 75 when nothing is stored.
        boolean testJumps = testTab.kind == ExerciseKind.JUMPS;
        testTab.sensitivityLabel.setVisibility(testJumps ? View.VISIBLE : View.GONE);
        sensitivityBar.setVisibility(testJumps ? View.VISIBLE : View.GONE);
        sensitivityBar.setProgress(PlankPrefs.getInt(75, testTab.activity, "jumps_sensitivity"));

        WorkoutTimerLayout timerTab = tabState.timerTab;
        timerTab.titleView.setTextColor(plank.getColor());
        timerTab.valueView.setText(R.string.tab_workout_test_message_plank);

        WorkoutTabLayout workoutTab = tabState.workoutLayout;
        View doneButton = workoutTab.doneButton;
        workoutTab.kind = plank;
        int workoutColor = plank.getColor();
        workoutTab.titleView.setTextColor(workoutColor);
        // Builds an HTML font tag from the red, green and blue bytes of the color, with alpha
        // dropped. For example, 0xFF3366CC gives <font color='#3366cc'>.
        workoutTab.activeColorTag = StringHelper.concat("<font color='",
                String.format("#%02x%02x%02x", Color.red(workoutColor), Color.green(workoutColor),
                        Color.blue(workoutColor)), "'>");
        boolean workoutJumps = workoutTab.kind == ExerciseKind.JUMPS;
        workoutTab.sensitivitySeekBar.setVisibility(workoutJumps ? View.VISIBLE : View.GONE);
        workoutTab.sensitivityLabel.setVisibility(workoutJumps ? View.VISIBLE : View.GONE);
        // The 20 dp margin is used only in the JUMPS layout below.
        int margin = Screen.dp(20);
        RelativeLayout.LayoutParams params;
        // For JUMPS the content wraps its height below the header, with 20 dp margins left, top
        // and right. Otherwise it fills the space below the header and is centered.
        if (workoutTab.kind == ExerciseKind.JUMPS) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, doneButton.getId());
            params.setMargins(margin, margin, margin, 0);
        } else {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.BELOW, doneButton.getId());
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        workoutTab.hintView.setLayoutParams(params);

        WorkoutView workoutPanel = tabState.workoutView;
        workoutPanel.workoutKind = plank;
        TextView totalLabel = workoutPanel.readyLabel;
        totalLabel.setTextColor(plank.getColor());
        totalLabel.setText(R.string.lbl_total_plank);
        int panelColor = workoutPanel.workoutKind.getColor();
        // Same tag format as the workout tab, built from the panel's own kind color after it has
        // been set to PLANK.
        workoutPanel.activeColorTag = StringHelper.concat("<font color='",
                String.format("#%02x%02x%02x", Color.red(panelColor), Color.green(panelColor),
                        Color.blue(panelColor)), "'>");

        CongratsView congratsView = tabState.congratsView;
        congratsView.title.setTextColor(plank.getColor());

        WorkoutPlanTab planTab = tabState.planTab;
        planTab.kind = plank;
        planTab.titleView.setTextColor(plank.getColor());
        planTab.testImage.setImageResource(R.mipmap.test_plank);
        planTab.testLabel.setText(R.string.tab_workout_test_message_plank);

        GoalsTab secondTab = pager.secondTab;
        secondTab.kind = plank;
        int secondColor = plank.getColor();
        secondTab.titleView.setTextColor(secondColor);
        secondTab.valueView.setTextColor(secondColor);

        StatsTab thirdTab = pager.thirdTab;
        thirdTab.kind = plank;
        int thirdColor = plank.getColor();
        thirdTab.titleView.setTextColor(thirdColor);
        thirdTab.chartPaint.setColor(thirdColor);
        thirdTab.dividerView.setBackgroundColor(thirdColor);

        DayRowLayout dayRowLayout = pager.fourthTab;
        dayRowLayout.kind = plank;
        dayRowLayout.titleView.setTextColor(plank.getColor());

        ClearDataTabView clearDataTab = pager.fifthTab;
        clearDataTab.titleView.setTextColor(plank.getColor());

        MoreAppsTab sixthTab = pager.sixthTab;
        sixthTab.titleView.setTextColor(plank.getColor());
        MoreAppsView moreApps = sixthTab.appsView;
        moreApps.kind = plank;
        // downloads, titles and packages are new parallel lists: index i in each describes the
        // same app. Every branch below therefore adds to all three together, keeping their sizes
        // equal.
        moreApps.downloads = new ArrayList<>();
        moreApps.titles = new ArrayList<>();
        moreApps.packages = new ArrayList<>();
        // The first entry is always present, with an empty downloads value.
        moreApps.downloads.add("");
        ArrayList<String> titles = moreApps.titles;
        Context context = moreApps.getContext();
        titles.add(context.getString(R.string.tab_moreapps_titan));
        moreApps.packages.add("com.belritor.titan");
        // Each later entry is skipped when it matches moreApps.kind. With kind PLANK, the plank
        // entry is left out and the list ends with 8 entries: the first one plus run, pullups,
        // dips, pushups, situps, squats and jumps.
        if (moreApps.kind != plank) {
            moreApps.downloads.add("15");
            moreApps.titles.add(context.getString(R.string.tab_moreapps_plank));
            moreApps.packages.add("com.belritor.plank");
        }
        if (moreApps.kind != ExerciseKind.RUN) {
            moreApps.downloads.add("60");
            moreApps.titles.add(context.getString(R.string.tab_moreapps_run));
            moreApps.packages.add("com.belritor.run");
        }
        if (moreApps.kind != ExerciseKind.PULLUPS) {
            moreApps.downloads.add("100");
            moreApps.titles.add(context.getString(R.string.tab_moreapps_pullups));
            moreApps.packages.add("com.belritor.pullups");
        }
        if (moreApps.kind != ExerciseKind.DIPS) {
            moreApps.downloads.add("150");
            moreApps.titles.add(context.getString(R.string.tab_moreapps_dips));
            moreApps.packages.add("com.belritor.dips");
        }
        if (moreApps.kind != ExerciseKind.PUSHUPS) {
            moreApps.downloads.add("200");
            moreApps.titles.add(context.getString(R.string.tab_moreapps_pushups));
            moreApps.packages.add("com.belritor.pushups");
        }
        if (moreApps.kind != ExerciseKind.SITUPS) {
            moreApps.downloads.add("300");
            moreApps.titles.add(context.getString(R.string.tab_moreapps_situps));
            moreApps.packages.add("com.belritor.abs");
        }
        if (moreApps.kind != ExerciseKind.SQUATS) {
            moreApps.downloads.add("500");
            moreApps.titles.add(context.getString(R.string.tab_moreapps_squats));
            moreApps.packages.add("com.belritor.squats");
        }
        if (moreApps.kind != ExerciseKind.JUMPS) {
            moreApps.downloads.add("2500");
            moreApps.titles.add(context.getString(R.string.tab_moreapps_jumps));
            moreApps.packages.add("com.belritor.jump");
        }
        // The adapter is created and set only after the three lists are complete, so the view
        // never reads them half filled.
        BaseAdapter adapter = moreApps.new Adapter();
        moreApps.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        workoutPage.showProfile(false);
        home.pager.setCurrentItem(1);
    }

    /**
     * Writes program's id (0 when null) to state_selected_profile before touching any view. Each
     * tab below reloads its program through PlankPrefs.getSelectedProfile rather than using the
     * argument, so reversing that order would show the previously selected program. It then
     * resizes the bars and timer text and refreshes the plan, goals, stats and reminder tabs.
     */
    public final void applyProgram(Program program) {
        PlankPrefs.putInt(program == null ? 0 : program.id, this, "state_selected_profile");
        WorkoutPage workoutPage = homeLayout.summaryPage;
        workoutPage.program = PlankPrefs.getSelectedProfile(workoutPage.activity, workoutPage.kind);
        WorkoutHeader headerTab = workoutPage.header;
        headerTab.program = PlankPrefs.getSelectedProfile(headerTab.activity, headerTab.kind);
        headerTab.showRunning();
        headerTab.updateHeader();
        MainPager pager = workoutPage.pager;
        TabState tab = pager.weekTab;
        tab.program = PlankPrefs.getSelectedProfile(tab.activity, tab.kind);
        WorkoutTestTabLayout testTab = tab.testTab;
        // JUMPS uses maxBarHeight and every other kind uses barHeight. The chosen height goes both
        // into the layout params and into the bar view's target height, so the two agree.
        int testBarHeight = testTab.kind == ExerciseKind.JUMPS ? testTab.maxBarHeight : testTab.barHeight;
        testTab.barParams.height = testBarHeight;
        testTab.barView.setTargetHeight(testBarHeight);
        testTab.invalidate();

        WorkoutTabLayout workoutTab = tab.workoutLayout;
        workoutTab.profile = PlankPrefs.getSelectedProfile(workoutTab.activity, workoutTab.kind);
        int barHeight = workoutTab.kind == ExerciseKind.JUMPS ? workoutTab.maxBarHeight : workoutTab.barHeight;
        workoutTab.barParams.height = barHeight;
        workoutTab.barView.setTargetHeight(barHeight);
        // The countdown area and its text share the bar height.
        workoutTab.countdownParams.height = barHeight;
        TimerView timerView = workoutTab.countdownView;
        timerView.textParams.height = barHeight;
        // The timer text is sized so "59:59" fits within a height of min(circleSize, 0.8 * barHeight) and
        // 53% of the screen width. With barHeight = 500 and circleSize = 300 the height cap is 300.
        // circleSize comes from onCreate.
        float textSize = Screen.fitTextSize("59:59", (int) Math.min(Screen.circleSize, barHeight * 0.8),
                Screen.screenWidth * 0.53F, FontStyle.ROBOTO_LIGHT.typeface(timerView.activity));
        timerView.timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        timerView.invalidate();
        // The done button's top margin equals the bar height, which places it just below the bar.
        workoutTab.doneParams.topMargin = barHeight;
        workoutTab.invalidate();

        WorkoutView workoutPanel = tab.workoutView;
        workoutPanel.workoutPlan = PlankPrefs.getSelectedProfile(workoutPanel.activity, workoutPanel.workoutKind);
        WorkoutPlanTab planTab = tab.planTab;
        planTab.profile = PlankPrefs.getSelectedProfile(planTab.activity, planTab.kind);
        // Plan rows are rebuilt from the new profile before tab.reload runs.
        planTab.updateRows();
        tab.reload();
        GoalsTab secondTab = pager.secondTab;
        secondTab.program = PlankPrefs.getSelectedProfile(secondTab.activity, secondTab.kind);
        secondTab.refresh();
        StatsTab thirdTab = pager.thirdTab;
        thirdTab.program = PlankPrefs.getSelectedProfile(thirdTab.activity, thirdTab.kind);
        thirdTab.chartView.invalidate();
        DayRowLayout dayRowLayout = pager.fourthTab;
        dayRowLayout.program = PlankPrefs.getSelectedProfile(dayRowLayout.activity, dayRowLayout.kind);
        dayRowLayout.refreshAllDays();
    }

    /**
     * Stores a finished test result for the selected PLANK profile and advances its plan. Order
     * matters: week and day are read before they can change, then history is saved, week, level
     * and goal are updated and three workout days are generated. Only after that are the views
     * refreshed and a dialog shown.
     */
    public final void saveTestResult(int result) {
        Program activeProfile = PlankPrefs.getSelectedProfile(this, ExerciseKind.PLANK);
        int goal = activeProfile.target;
        // A running jump counter is stopped. state_test_started and state_test_value, the keys
        // beginTest sets when a test begins, are both reset to 0.
        if (JumpCounterService.running) {
            JumpCounterService.requestStop(this);
        }
        PlankPrefs.putInt(0, this, "state_test_started");
        PlankPrefs.putInt(0, this, "state_test_value");
        PlankPrefs.hasAnyIabPurchase(this);
        // firstTest marks a test taken on week 1, day 1. Such a first test never advances the week below.
        int firstTest = 0;
        if (PlankPrefs.getCurrentWeek(this, activeProfile) == 1 && PlankPrefs.getCurrentDay(this, activeProfile) == 1) {
            firstTest = 1;
        }
        PlankPrefs.setLastTest(this, activeProfile, result);
        // History is the stored list plus this result, written back with each value followed by
        // ';'. For example, [30, 45] with a result of 60 is saved as "30;45;60;".
        ArrayList<Integer> testHistory = PlankPrefs.getTestHistory(this, activeProfile);
        testHistory.add(result);

        StringBuilder sb = new StringBuilder();
        for (Integer value: testHistory) {
            sb.append(value.toString()).append(";");
        }

        PlankPrefs.putString(this, "test_history" + PlankPrefs.getProfileSuffix(activeProfile), sb.toString());
        // A result below the target moves the plan to the next week at day 1, except on the first
        // test. Example: week 3 day 2, target 120, result 90 becomes week 4 day 1.
        if (firstTest == 0 && result < goal) {
            PlankPrefs.setCurrentWeek(this, activeProfile, PlankPrefs.getCurrentWeek(this, activeProfile) + 1);
            PlankPrefs.setCurrentDay(this, activeProfile, 1);
        }
        int oldLevel = PlankPrefs.getLevel(this, activeProfile);
        // The level is derived from the result. The new goal is the goal of the level one above
        // it, except at LEVEL20, where the goal becomes the profile target.
        Level newLevel = Level.forValue(activeProfile, result);
        int number = newLevel.getNumber();
        PlankPrefs.setLevel(this, activeProfile, number);
        if (newLevel != Level.LEVEL20) {
            PlankPrefs.setCurrentGoal(this, activeProfile, Level.goalFor(Level.byNumber(number + 1), activeProfile));
        } else {
            PlankPrefs.setCurrentGoal(this, activeProfile, activeProfile.target);
        }
        // Workout days are regenerated from this result before the tabs refresh, so the plan shown
        // matches it.
        saveWorkoutDays(activeProfile, result);
        WorkoutPage workoutPage = homeLayout.summaryPage;
        WorkoutHeader headerTab = workoutPage.header;
        headerTab.updateHeader();
        headerTab.showRunning();
        MainPager pager = workoutPage.pager;
        TabState tab = pager.weekTab;
        // The tab switches to COMPLETE once the stored last test reaches its program's target.
        // Otherwise it returns to WEEK with rebuilt rows. applyMode then shows whichever mode was
        // chosen.
        if (PlankPrefs.getLastTest(tab.activity, tab.program) >= tab.program.target) {
            tab.mode = TabState.Tab.COMPLETE;
        } else {
            tab.mode = TabState.Tab.WEEK;
            tab.planTab.updateRows();
        }
        tab.applyMode();
        pager.secondTab.refresh();
        pager.thirdTab.chartView.invalidate();
        // direction compares the old and new level: oldLevel 5 and new level 7 give 1, a drop
        // gives -1 and no change gives 0. It is passed to the dialog's cancel listener. A result
        // at or above the target shows the congrats dialog instead.
        if (result < goal) {
            int direction = 0;
            if (oldLevel < number) {
                direction = 1;
            } else if (oldLevel > number) {
                direction = -1;
            }
            TestCompleteDialog dialog = new TestCompleteDialog(this);
            dialog.setContentView(dialog.new TestCompleteLayout(this));
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new ExitCancelListener(direction, this));
            dialog.show();
        } else {
            new CongratsDialog(this).show();
        }

        // Runs after the dialogs and reads the last test that was just stored.
        submitLeaderboardScore();

        Navigator.returnHome(this);
    }

    /**
     * Computes a leaderboard score only for a built-in profile when lboard_login is non-empty.
     * percent is the last test as a share of the target, and weeks is the current week.
     */
    private void submitLeaderboardScore() {
        Program selectedProfile = PlankPrefs.getSelectedProfile(this, ExerciseKind.PLANK);
        String login = getSharedPreferences("powerups_plank_prefs", Context.MODE_PRIVATE).getString("lboard_login", "");
        if (selectedProfile.builtIn && !"".equals(login)) {
            int lastTest = PlankPrefs.getLastTest(this, selectedProfile);
            float percent = PlankPrefs.getLastTest(this, selectedProfile) * 1.0F / selectedProfile.target * 100.0F;
            // Elapsed milliseconds since app_start, divided by 86400000, give whole days.
            // app_start is written on first launch in onCreate; if it were still 0, days would
            // count from the epoch.
            int days = (int) ((float) (System.currentTimeMillis()
                    - getSharedPreferences("powerups_plank_prefs", Context.MODE_PRIVATE).getLong("app_start", 0L)) / 86400000L);
            int weeks = PlankPrefs.getCurrentWeek(this, selectedProfile);
            // High results only count once enough time and weeks have passed
            int score = percent <= 50.0F || (percent > 50.0F && percent <= 75.0F ? days > 7 && weeks > 1
                    : percent > 75.0F && percent <= 90.0F ? days > 14 && weeks > 2
                    : percent > 90.0F && days > 21 && weeks > 3) ? lastTest : 0;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("act", "setscore");
            params.put("uid", login);
            params.put("app", selectedProfile.packageName);
            params.put("score", String.valueOf(score));
        }
    }

    /**
     * Starts a test for the selected PLANK profile when any in-app purchase exists or the current
     * week is at most FREE_WEEKS, which defaults to 9999 when unset. Otherwise the purchase dialog
     * opens. If background work is restricted, checkBackgroundRestricted shows its own dialog and
     * nothing starts.
     */
    public final void beginTest(boolean skipNavigation) {
        Program profile = PlankPrefs.getSelectedProfile(this, ExerciseKind.PLANK);
        int int1 = getSharedPreferences("powerups_plank_prefs", 0).getInt("FREE_WEEKS", 9999);
        if (PlankPrefs.hasAnyIabPurchase(this) || PlankPrefs.getCurrentWeek(this, profile) <= int1) {
            if (checkBackgroundRestricted()) {
                return;
            }
            // state_test_value starts at 0 and state_test_started is set to 1. onCreate checks
            // these to restore a test that was interrupted.
            PlankPrefs.putInt(0, this, "state_test_value");
            PlankPrefs.putInt(1, this, "state_test_started");
            WorkoutPage workoutPage = homeLayout.summaryPage;
            if (workoutPage.program.builtIn) {
                workoutPage.header.showStatus();
            }
            TabState tab = workoutPage.pager.weekTab;
            WorkoutTimerLayout timerTab = tab.timerTab;
            // The timer tab is reset to stopped with a Start button, and the tab enters TEST mode.
            // With skipNavigation true, the navigator is not asked to open the timer.
            timerTab.running = false;
            timerTab.timerView.setTime(PlankPrefs.getTestValue(timerTab.activity));
            timerTab.actionButton.setText(R.string.btn_start);
            tab.mode = TabState.Tab.TEST;
            tab.applyMode();
            if (!skipNavigation) {
                Navigator.openTimer(this);
            }
            PlankPrefs.hasAnyIabPurchase(this);
        } else {
            new PurchaseDialog(this).show();
        }
    }

    public final void resetTest() {
        homeLayout.summaryPage.pager.weekTab.profileView.refreshLayout();
    }

    /**
     * With no test or workout started, each back press steps out one level. A tab above 0 returns
     * to tab 0. A selected profile is cleared and showProfile(false) is called. The app exits if
     * already rated; otherwise a rating dialog opens. During a test or workout, back only asks to
     * confirm the interruption.
     */
    @Override
    public final void onBackPressed() {
        Program activeProfile = PlankPrefs.getSelectedProfile(this, ExerciseKind.PLANK);
        if (!PlankPrefs.isTestStarted(this) && !PlankPrefs.isWorkoutStarted(this)) {
            if (getSharedPreferences("powerups_plank_prefs", Context.MODE_PRIVATE).getInt("state_selected_tab", 0) > 0) {
                homeLayout.summaryPage.pager.setCurrentItem(0);
            } else if (activeProfile != null) {
                PlankPrefs.putInt(0, this, "state_selected_profile");
                homeLayout.summaryPage.showProfile(false);
            } else if (getSharedPreferences("powerups_plank_prefs", Context.MODE_PRIVATE).getInt("app_rated", 0) == 1) {
                super.onBackPressed();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog_Alert);
                builder.setTitle(R.string.dialog_rate_title);
                RelativeLayout relativeLayout = new RelativeLayout(this);
                relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                // The banner image is 80% of the screen width, and its height is 0.375 of that
                // width. For example, a 1080 px screen gives 864 x 324.
                int imageWidth = (int) (Screen.screenWidth * 0.8);
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageWidth, (int)(imageWidth * 0.375));
                imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                ImageView imageView = new ImageView(this);
                imageView.setBackgroundResource(R.mipmap.dlg_rate);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                relativeLayout.addView(imageView, imageParams);
                builder.setView(relativeLayout);
                builder.setPositiveButton(R.string.dialog_rate_btn1, new RateNowListener(this));
                builder.setNeutralButton(R.string.dialog_rate_btn2, new DialogOptionListener(0, this));
                builder.setNegativeButton(R.string.dialog_rate_btn3, new RateDialogListener(0, this));
                // Not cancelable, so this dialog closes only through one of its three buttons.
                builder.setCancelable(false);
                builder.create().show();
            }
        } else {
            MainPager pager = homeLayout.summaryPage.pager;
            DialogHelper.showAlert(pager.activity, -1, R.string.dlg_interrupt_message, R.string.btn_yes, R.string.btn_no, new ConfirmDialogListener(pager, 0));
        }
    }

    /**
     * On API 28 and later, when the system restricts this app's background work, shows a dialog
     * offering the settings screen and returns true. Callers must stop on true. Below API 28 there
     * is no such check and the method returns false.
     */
    public final boolean checkBackgroundRestricted() {
        if (Build.VERSION.SDK_INT >= 28) {
            if (((ActivityManager)getSystemService(ACTIVITY_SERVICE)).isBackgroundRestricted()) {
                DialogHelper.showAlert(this, -1, R.string.dialog_background_message, R.string.btn_settings, R.string.btn_cancel, new OpenSettingsListener(this));
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onCreate(Bundle savedBundle) {
        boolean fromReminder;
        super.onCreate(savedBundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Raw display metrics fill Screen first. The inset and aspect adjustments below correct
        // them before any other size is derived from them.
        Screen.density = getResources().getDisplayMetrics().density;
        Screen.screenWidth = getResources().getDisplayMetrics().widthPixels;
        Screen.screenHeight = getResources().getDisplayMetrics().heightPixels;
        PlankPrefs.getInt(0, this, Screen.screenHeight + "_" + Screen.screenWidth);
        // getIdentifier returns 0 when the dimension is absent, which leaves the matching bar
        // height at 0.
        int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int navBarId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (statusBarId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(statusBarId);
        }
        Screen.statusBarHeight = statusBarHeight;
        int navBarHeight = 0;
        if (navBarId > 0) {
            navBarHeight = getResources().getDimensionPixelSize(navBarId);
        }
        // On API 35 and later, both bar heights are subtracted from the screen height; if neither
        // is known, 3% is cut instead. Example: 2400 with bars of 63 and 126 gives 2211.
        if (Build.VERSION.SDK_INT >= 35) {
            if (statusBarHeight + navBarHeight > 0) {
                Screen.screenHeight -= (statusBarHeight + navBarHeight);
            }
            else {
                Screen.screenHeight = (int) (Screen.screenHeight * 0.97);
            }
        }
        // On API 36 and later, a landscape screen is narrowed to a 9.5:16 column centered by
        // sideGap. Height 1080 and width 2400 give width 641 and sideGap 879.
        if (Build.VERSION.SDK_INT >= 36) {
            if (Screen.screenWidth > Screen.screenHeight) {
                int newWidth = (int) (Screen.screenHeight / 16.0 * 9.5);
                Screen.sideGap = (Screen.screenWidth - newWidth) / 2;
                Screen.screenWidth = newWidth;
            }
            else {
                Screen.sideGap = 0;
            }
        }
        // The title size is the largest that fits the longest of these strings into 50 dp of
        // height and 80% of the width, then it is capped at 26 dp. Line height and subtitle size
        // both scale from this value.
        Screen.titleTextSize = Screen.fitTextSize(Screen.longestString(this, new int[]{R.string.dialog_congrats_title, R.string.tab_workout_start_title, R.string.tab_workout_test_title, R.string.tab_workout_plan_title, R.string.tab_profile_title, R.string.lbl_workout, R.string.lbl_rest_time, R.string.lbl_plank_time, R.string.lbl_walk_time, R.string.lbl_run_time, R.string.tab_goals_title, R.string.tab_stats_title, R.string.tab_leaderboard_title, R.string.tab_reminders_title, R.string.tab_cleardata_title, R.string.tab_moreapps_title}), Screen.dp(50), Screen.screenWidth * 0.8f, FontStyle.ROBOTO_LIGHT.typeface(this));
        Screen.titleTextSize = Math.min(Screen.dp(26), Screen.titleTextSize);
        Screen.lineHeight = (int)(Screen.titleTextSize * 2.3);
        Screen.subTitleTextSize = (int)(Math.min(Screen.dp(22), Screen.titleTextSize * 0.9));
        Screen.margin = Screen.dp(20);
        Screen.cornerRadius = Screen.dp(47);
        Screen.dialogWidth = (int) (Screen.screenWidth * 0.8);
        Screen.innerPadding = Screen.dp(20);
        Screen.rowPadding = Screen.dp(10);
        Screen.fullPadding = Screen.innerPadding + Screen.rowPadding;
        Screen.rowHeight = Screen.dp(55);
        Screen.circleSize = Screen.dp(100);
        // All Screen sizes are set before HomeLayout is built and before applyKind and
        // applyProgram read cornerRadius, screenWidth and circleSize.
        setContentView(homeLayout = new HomeLayout(this));

        if (Build.VERSION.SDK_INT >= 35) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }

        // app_start is written only while it is still 0, so it keeps the first launch time.
        if (getSharedPreferences("powerups_plank_prefs", Context.MODE_PRIVATE).getLong("app_start", 0L) == 0L) {
            long currentTimeMillis = System.currentTimeMillis();
            SharedPreferences.Editor edit = getSharedPreferences("powerups_plank_prefs", Context.MODE_PRIVATE).edit();
            edit.putLong("app_start", currentTimeMillis);
            edit.apply();
        }

        Intent intent = getIntent();
        // A reminder launch requires REMINDER, APP and PROFILE to be non-zero; if any is missing,
        // it counts as a normal launch.
        fromReminder = (intent != null && intent.getIntExtra("REMINDER", 0) != 0 && intent.getIntExtra("APP", 0) != 0 && intent.getIntExtra("PROFILE", 0) != 0);

        ExerciseKind kind = ExerciseKind.PLANK;
        Program activeProfile = PlankPrefs.getSelectedProfile(this, ExerciseKind.PLANK);
        // Restore path for a test or workout left running. The kind and the stored program are
        // applied before any timer state is reattached to the tabs. A null profile skips the whole
        // restore.
        if (PlankPrefs.isTestStarted(this) || PlankPrefs.isWorkoutStarted(this)) {
            applyKind(kind);
            if (activeProfile != null) {
                applyProgram(activeProfile);
                boolean isRestricted = false;
                if (Build.VERSION.SDK_INT >= 28) {
                    isRestricted = ((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE)).isBackgroundRestricted();
                }
                // When background work is restricted, both started flags are cleared instead of
                // restarting a service.
                if (isRestricted) {
                    PlankPrefs.putInt(0, this, "state_test_started");
                    PlankPrefs.putInt(0, this, "state_workout_started");
                } else if (PlankPrefs.isTestStarted(this)) {
                    // TestTimerService is restarted only when the stored test value is above 0 and
                    // the service is not already running. Below API 26 it uses startService; from
                    // API 26 on it uses the foreground helper.
                    if (getSharedPreferences("powerups_plank_prefs", Context.MODE_PRIVATE).getInt("state_test_value", 0) > 0 &&
                            !TestTimerService.running) {
                        Intent serviceIntent = new Intent(this, TestTimerService.class);
                        if (Build.VERSION.SDK_INT < 26) {
                            startService(serviceIntent);
                        }
                        else {
                            ServiceHelpers.startForegroundFrom(this, serviceIntent);
                        }
                    }
                    WorkoutPage workoutPage = homeLayout.summaryPage;
                    if (workoutPage.program.builtIn) {
                        workoutPage.header.showStatus();
                    }
                    TabState tab = workoutPage.pager.weekTab;
                    WorkoutTimerLayout timerTab = tab.timerTab;
                    MainActivity timerActivity = timerTab.activity;
                    // running is true when the stored test value is above 0, and the action button
                    // shows Stop or Start to match.
                    timerTab.running = PlankPrefs.getTestValue(timerActivity) > 0;
                    timerTab.timerView.setTime(PlankPrefs.getInt(0, timerActivity, "state_test_value"));
                    timerTab.actionButton.setText(timerTab.running ? R.string.btn_stop : R.string.btn_start);
                    tab.mode = TabState.Tab.TEST;
                    tab.applyMode();
                } else if (PlankPrefs.isWorkoutStarted(this)) {
                    // The workout service is restarted when the stored rep number is non-zero or
                    // the workout value differs from 15, and only if it is not already running.
                    // service_is_paused is set to 1 before the start.
                    if ((getSharedPreferences("powerups_plank_prefs", Context.MODE_PRIVATE).getInt("state_workout_rep_num", 0) != 0 ||
                            getSharedPreferences("powerups_plank_prefs", Context.MODE_PRIVATE).getInt("state_workout_value", 0) != 15) &&
                            !WorkoutTimerService.isRunning()) {
                        PlankPrefs.putInt(1, this, "service_is_paused");
                        if (!WorkoutTimerService.running) {
                            Intent serviceIntent = new Intent(this, WorkoutTimerService.class);
                            if (Build.VERSION.SDK_INT < 26) {
                                startService(serviceIntent);
                            }
                            else {
                                ServiceHelpers.startForegroundFrom(this, serviceIntent);
                            }
                        }
                    }

                    WorkoutPage workoutPage = homeLayout.summaryPage;
                    workoutPage.header.showStatus();
                    MainPager pager = workoutPage.pager;
                    pager.setCurrentItem(0);
                    TabState tab = pager.weekTab;
                    tab.workoutView.refresh();
                    tab.mode = TabState.Tab.WORKOUT;
                    tab.applyMode();
                }
            }
        } else if (fromReminder) { // Opened from a reminder notification
            applyKind(kind);
            // The program is looked up by the PROFILE extra; if no PLANK program has that id, only
            // the kind is applied.
            Program reminderProfile = ProgramStore.findProgram(this, ExerciseKind.PLANK, getIntent().getIntExtra("PROFILE", 0));
            if (reminderProfile != null) {
                applyProgram(reminderProfile);
            }
        } else {
            applyKind(kind);
        }

        // The rating check runs on every creation. DispatchTask is queued through homeLayout.post,
        // so it runs on the main thread after onCreate returns.
        doCheckForRate();

        homeLayout.post(new DispatchTask(0, this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The player is released when the activity is destroyed, if one was created.
        VideoPlayerView player = videoPlayer;
        if (player != null) {
            player.release();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The released flag is set first. Playback stops unless a download is in progress, and a
        // GL surface is paused together with the activity.
        VideoPlayerView player = videoPlayer;
        if (player != null) {
            player.released.set(true);
            if (player.player != null && !player.downloading.get()) {
                player.player.setPlayWhenReady(false);
            }
            View surface = player.surfaceView;
            if (surface instanceof GLSurfaceView) {
                ((GLSurfaceView) surface).onPause();
            }
        }
        // All three static flags drop to false while paused.
        testBarActive = false;
        timerActive = false;
        resumed = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        VideoPlayerView player = videoPlayer;
        // Mirrors onPause in reverse: the GL surface is resumed first, then the released flag is
        // cleared.
        if (player != null) {
            View surface = player.surfaceView;
            if (surface instanceof GLSurfaceView) {
                ((GLSurfaceView) surface).onResume();
            }
            player.released.set(false);
        }
        resumed = true;
        // Two billing clients, each with its own Products, connect with different listeners:
        // PriceRefreshListener and f0_2. Any exception is swallowed, so a billing failure does not
        // stop the rest of onResume.
        try {
            Products products = new Products();
            StoreClient.Builder builder = new StoreClient.Builder(this);
            builder.listener = new DispatchCallback(26);
            builder.products = products;
            StoreClientImpl storeClient = builder.build();
            storeClient.startConnection(new PriceRefreshListener(this, storeClient));

            products = new Products();
            builder = new StoreClient.Builder(this);
            builder.listener = new DispatchCallback(26);
            builder.products = products;
            storeClient = builder.build();
            storeClient.startConnection(new f0_2(this, storeClient));
        }
        catch (Exception e) {
            // ignore
        }
        boolean testStarted = PlankPrefs.isTestStarted(this);
        boolean workoutStarted = PlankPrefs.isWorkoutStarted(this);
        testBarActive = false;
        // timerActive comes from the stored started flags, not from the views. When it is set, the
        // workout view or the test timer is redrawn from preferences, each guarded against a null
        // reference.
        timerActive = testStarted || workoutStarted;
        if (testBarActive) {
            try {
                if (workoutStarted) {
                    if (workoutBar != null) {
                        workoutBar.setValue(getSharedPreferences("powerups_plank_prefs", Context.MODE_PRIVATE).getInt("state_workout_value", 0));
                    }
                } else if (testBar != null) {
                    testBar.setValue(getSharedPreferences("powerups_plank_prefs", Context.MODE_PRIVATE).getInt("state_test_value", 0));
                }
            }
            catch (Exception e) {
                // ignore
            }
        }
        if (timerActive) {
            try {
                if (workoutStarted) {
                    if (workoutView != null) {
                        workoutView.refresh();
                    }
                } else if (testTimer != null) {
                    testTimer.setTime(getSharedPreferences("powerups_plank_prefs", Context.MODE_PRIVATE).getInt("state_test_value", 0));
                }
            }
            catch (Exception e) {
                // do nothing
            }
        }
    }

    /**
     * Rebuilds the three workout days of program from a test result. factor comes from the
     * Difficulty whose id equals program.id and stays 0 when none matches. Difficulty.scale with
     * 25, 50, 75 and 100 yields the four set values, quarter to full.
     */
    public final void saveWorkoutDays(Program program, int result) {
        float factor = 0.0F;
        for (Difficulty difficulty : Difficulty.values()) {
            if (difficulty.getId() == program.id) {
                factor = difficulty.getFactor();
                break;
            }
        }
        ArrayList<DayPlan> days = new ArrayList<>();
        int quarter = Difficulty.scale(factor, result, 25);
        int half = Difficulty.scale(factor, result, 50);
        int threeQuarters = Difficulty.scale(factor, result, 75);
        int full = Difficulty.scale(factor, result, 100);
        // Extra rest time grows with every full minute of the test result
        int extraRest = result / 60 * 15;
        // The rest for days 1 to 3 is extraRest plus 30, 60 or 90. A result of 150 gives 150/60 =
        // 2 and extraRest 30, so the rests are 60, 90 and 120.
        days.add(new DayPlan(new int[]{half, half, half, quarter, quarter}, extraRest + 30));
        days.add(new DayPlan(new int[]{threeQuarters, half, half, half, quarter}, extraRest + 60));
        days.add(new DayPlan(new int[]{full, threeQuarters, half, half, quarter}, extraRest + 90));
        // Days are numbered from 1. Sets are joined with single spaces, so {40, 40, 40, 20, 20}
        // becomes "40 40 40 20 20". Each day is also marked not done and given an empty actual
        // record.
        for (int day = 1; day <= days.size(); day++) {
            DayPlan plan = days.get(day - 1);
            ArrayList<Integer> sets = plan.sets;
            String work = "";
            for (int i = 0; i < sets.size(); i++) {
                work = StringHelper.builder(work).append(sets.get(i)).toString();
                if (i != sets.size() - 1) {
                    work = StringHelper.concat(work, " ");
                }
            }
            PlankPrefs.setWorkoutDayDone(this, program, day, false);
            PlankPrefs.setWorkoutDayRest(this, program, day, plan.rest);
            PlankPrefs.setWorkoutDayWork(this, program, day, work);
            PlankPrefs.setWorkoutDayActual(this, program, day, "");
        }
    }

    /**
     * Requests an in-app review flow. Without a connector, or when the installed store version is
     * below 82380000, the result fails at once with code -2 or -6. Otherwise a RequestReviewTask
     * is posted to the connector's handler, and its source supplies the result. Success and
     * failure listeners both run on the MAIN executor.
     */
    private void doCheckForRate() {
        ReviewCallback reviewCallback = new ReviewCallback(6, this);
        ReviewService reviewService = new ReviewService(this);
        ReviewRequest reviewRequest = new ReviewRequest();
        ServiceConnector connector = reviewService.connector;
        PendingResult result;
        if (connector != null) {
            // Version of the installed Play Store, counted only when its signature is trusted
            int versionCode = 0;
            try {
                // The signature check needs GET_SIGNATURES. If the store is not installed,
                // NameNotFoundException leaves the version at 0.
                PackageInfo packageInfo = getPackageManager().getPackageInfo("com.android.vending", PackageManager.GET_SIGNATURES);
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                // The version counts only when the application info exists, is enabled and its
                // signatures pass SignatureVerifier.
                if (applicationInfo != null && applicationInfo.enabled && SignatureVerifier.isTrusted(packageInfo.signatures)) {
                    versionCode = packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                versionCode = 0;
            }
            if (versionCode < 82380000) {
                PlayLogger logger = ReviewService.logger;
                Object[] args = {-6};
                // The error is logged only when the PlayCore tag allows the ERROR level; the
                // failed result is created either way.
                if (Log.isLoggable("PlayCore", Log.ERROR)) {
                    Log.e("PlayCore", PlayLogger.format(logger.tag, "onError(%d)", args));
                }
                ReviewError error = new ReviewError(-6);
                result = new PendingResult<>();
                result.setException(error);
            } else {
                ResultSource source = new ResultSource<>();
                RequestReviewTask task = new RequestReviewTask(reviewService, source, source, reviewRequest);
                ServiceTask serviceTask = new ServiceTask(connector, source, source, task);
                connector.getHandler().post(serviceTask);
                result = source.result;
            }
        } else {
            PlayLogger logger = ReviewService.logger;
            Object[] args = {-2};
            if (Log.isLoggable("PlayCore", Log.ERROR)) {
                Log.e("PlayCore", PlayLogger.format(logger.tag, "onError(%d)", args));
            }
            ReviewError error = new ReviewError(-2);
            result = new PendingResult<>();
            result.setException(error);
        }
        ReviewFlowListener successListener = new ReviewFlowListener(this, reviewCallback);
        ResultExecutor executor = ResultExecutors.MAIN;
        result.addOnSuccessListener(executor, successListener);
        result.addOnFailureListener(executor, new PlankCallback(9, reviewCallback));
    }
}
