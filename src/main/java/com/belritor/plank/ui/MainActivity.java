/*
 * Runs the plank trainer's screen: a progress bar on top, a workout pager filling the rest and a
 * no-ads button in the corner, plus the callbacks that pages, dialogs and timer services call as a
 * test or workout moves on. Each result is stored per profile through AppPreferences, which yields
 * the level, target score, stage, workout index and step texts; the progress view and pages are
 * then reset or refreshed to show them. Static timer views and flags let postTimerUpdate tick a
 * timer only while the activity is resumed with the pager expanded. onCreate builds the layout
 * before resetSession and restoreState, which use the pager and progress view.
 */
package com.belritor.plank.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import lib.plank.core.billing.ActivityResultHandler;
import lib.plank.core.billing.NoAdsDialog;
import lib.plank.core.billing.RequestCodes;
import lib.plank.core.workout.Level;
import lib.plank.core.workout.WorkoutStep;
import lib.plank.core.consent.ConsentDialog;
import lib.plank.core.profiles.Profile;
import lib.plank.core.profiles.ProfileManager;
import lib.plank.core.profiles.ProfileType;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belritor.plank.R;
import com.belritor.plank.application.AppInitializer;
import com.belritor.plank.application.AppPreferences;
import com.belritor.plank.application.Analytics;
import com.belritor.plank.application.ReminderScheduler;
import com.belritor.plank.reminders.ReminderManager;
import com.belritor.plank.services.TestTimerService;
import com.belritor.plank.services.WorkoutTimerService;
import com.belritor.plank.ui.views.PagerState;
import com.belritor.plank.ui.views.ProgressBarView;
import com.belritor.plank.ui.views.TestTimerView;
import com.belritor.plank.ui.views.WorkoutPager;
import com.belritor.plank.ui.views.WorkoutTimerView;
import com.belritor.plank.ui.dialogs.CompleteDialog;
import com.belritor.plank.ui.dialogs.ExitDialog;
import com.belritor.plank.ui.dialogs.LevelDialog;
import com.belritor.plank.ui.fonts.FontStyle;
import com.belritor.plank.ui.share.ShareHelper;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    /**
     * Shared colors; the accent and overlay are partly transparent, with alpha 225 and 175 out of
     * 255.
     */
    public static final int accentColor = Color.argb(225, 172, 143, 239);
    public static final int overlayColor = Color.argb(175, 255, 255, 255);
    public static final int backgroundColor = Color.rgb(35, 38, 40);

    /**
     * Static so postTimerUpdate, which has no activity reference, can reach them; either may be
     * null, and each use checks.
     */
    public static TestTimerView testTimer;
    public static WorkoutTimerView workoutTimer;
    /**
     * Cleared in onPause and set again in onResume; timerActive also stays false on resume
     * whenever the pager is collapsed.
     */
    public static boolean resumed = true;
    /**
     * volatile makes the writes in onPause and onResume visible to any thread calling
     * postTimerUpdate.
     */
    public static volatile boolean timerActive = false;

    public ActivityResultHandler resultHandler;
    private WorkoutPager pager;
    private ProgressBarView progressView;
    private ImageView noAdsImage;
    private float textSize;

    /**
     * The flags are checked when posting, not when the Runnable runs, so a tick queued just before
     * onPause still runs; isWorkout picks the workout or the test view, and any exception from
     * tick is dropped.
     */
    public static void postTimerUpdate(Handler handler, final boolean isWorkout) {
        if (resumed && timerActive) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (isWorkout) {
                            if (workoutTimer != null) {
                                workoutTimer.tick();
                            }
                        } else {
                            if (testTimer != null) {
                                testTimer.tick();
                            }
                        }
                    } catch(Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Splits whole seconds into zero-padded minutes and seconds: 125 gives 2 and 5, so 02:05;
     * minutes are not capped at 59, so 6000 gives 100:00.
     */
    public static String formatTime(int time) {
        long minutes = time / 60;
        long seconds = time - (minutes*60);
        String minutes_string = (minutes >= 10 ? String.valueOf(minutes) : "0" + minutes);
        String seconds_string = (seconds >= 10 ? String.valueOf(seconds) : "0" + seconds);
        return minutes_string + ":" + seconds_string;
    }

    /**
     * Screen height less the status bar, whose height is read from the platform dimen; if that
     * resource is not found the bar counts as 0. A 1920 px screen with a 63 px bar gives 1857.
     */
    private int getContentHeight() {
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int result;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        result = screenHeight - statusBarHeight;
        return result;
    }

    /**
     * Built in onCreate; it assigns the outer pager, progressView and noAdsImage fields, so those
     * are null until this constructor runs.
     */
    public class ContentLayout extends RelativeLayout {
        public ContentLayout() {
            super(MainActivity.this);
            setBackgroundColor(backgroundColor);

            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int contentHeight = getContentHeight();

            int width = screenWidth;
            // The progress bar takes a 16:9 band of the full width: 1080 px wide gives 1080 / 16 *
            // 9 = 607 px, and the pager gets contentHeight minus that.
            int height = (int)(width / 16f * 9);

            // Sizes are given in dp and scaled by density: at 2.75 the button is 110 px square
            // with a 55 px margin.
            int noAdsHeight = (int)(40 * getResources().getDisplayMetrics().density);
            int noAdsMargin = (int)(20 * getResources().getDisplayMetrics().density);

            progressView = new ProgressBarView(MainActivity.this, height);
            // Fixed view ids let RelativeLayout rules refer to views; the pager's BELOW rule needs
            // this one.
            progressView.setId(100);
            addView(progressView);

            pager = new WorkoutPager(MainActivity.this, contentHeight - height);
            pager.setId(200);
            RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            pagerParams.addRule(RelativeLayout.BELOW, progressView.getId());
            addView(pager, pagerParams);

            noAdsImage = new ImageView(MainActivity.this);
            noAdsImage.setId(300);
            noAdsImage.setScaleType(ImageView.ScaleType.FIT_XY);
            noAdsImage.setImageResource(R.mipmap.noads);
            // Stays hidden until showAdBanner makes it visible; a tap opens the no-ads dialog.
            noAdsImage.setVisibility(GONE);
            RelativeLayout.LayoutParams plkImageParams = new RelativeLayout.LayoutParams(
                    noAdsHeight, noAdsHeight);
            plkImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            plkImageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            plkImageParams.setMargins(0, 0, noAdsMargin, noAdsMargin);
            addView(noAdsImage, plkImageParams);
            noAdsImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new NoAdsDialog(MainActivity.this).show();
                }
            });
        }
    }

    /**
     * Uses the light font face; the overload below does the search.
     */
    public float computeTextSize(String string, float initialAreaHeight, float initialAreaWidth) {
        Typeface typeface = FontStyle.LIGHT.getTypeface(this);
        return computeTextSize(string, initialAreaHeight, initialAreaWidth, typeface);
    }

    /**
     * Binary search for the largest whole size from 1 to the area height whose text width and line
     * height (descent minus ascent) are both strictly under the area. For a 100 px high area it
     * first tries 50, then searches 51 to 100 if that fits, else 1 to 49. The result is also kept
     * in the textSize field; if no size fits, or the height is below 1, it stays 1.
     */
    public float computeTextSize(String string, float initialAreaHeight, float initialAreaWidth,
                                 Typeface typeface) {
        int lower = 1;
        int upper = (int)initialAreaHeight;
        int mid;
        textSize = 1;
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setTypeface(typeface);
        paint.setAntiAlias(true);

        while(lower <= upper){
            mid = (lower+upper)/2;
            paint.setTextSize(mid);
            float textWidth = paint.measureText(string);
            float textHeight = paint.descent() - paint.ascent();

            if(textWidth < initialAreaWidth && textHeight < initialAreaHeight) {
                textSize = mid;
                lower = mid + 1;
            } else {
                upper = mid - 1;
            }
        }

        return textSize;
    }

    /**
     * Picks one source of state in order: a running test timer service, then a running workout
     * timer service, then a reminder intent. In the service cases that service's profile becomes
     * current and onLevelComplete runs before the page switch; a running test shows the test page,
     * and a running workout shows the workout page through onTestPaused.
     */
    private void restoreState() {
        if (TestTimerService.isRunning()) {
            ProfileManager.setCurrentProfile(TestTimerService.currentProfile);

            onLevelComplete();
            onTimerFinished();
        } else if (WorkoutTimerService.isRunning()) {
            ProfileManager.setCurrentProfile(WorkoutTimerService.currentProfile);

            onLevelComplete();
            onTestPaused();
        } else {
            boolean reminder = false;
            boolean hasProfileId = false;

            Intent intent = getIntent();
            if (intent != null) {
                if (intent.hasExtra("REMINDER")) {
                    reminder = true;
                }

                if (intent.hasExtra("PROFILE")) {
                    hasProfileId = true;
                }
            }

            // Both extras must be present; a reminder without a program id, or with an id matching
            // no profile, leaves the freshly reset session as it is.
            if (reminder && hasProfileId) {
                int profileId = intent.getIntExtra("PROFILE",
                        ProfileType.MAIN_PROFILE.getId());

                Profile profile = null;
                // There is no break, so if ids repeat the last matching profile wins.
                for (Profile p : ProfileManager.getProfiles(this)) {
                    if (p.getId() == profileId) {
                        profile = p;
                    }
                }

                if (profile != null) {
                    ProfileManager.setCurrentProfile(profile);

                    onLevelComplete();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the billing request code is forwarded, and only when a handler has been set;
        // results with other codes are ignored here.
        if (requestCode == RequestCodes.getRequestCode()) {
            if (resultHandler != null) {
                resultHandler.handleResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Rebuilds a profile's stored plan from the test score and its stored difficulty. Steps are
     * stored with 1-based ids, each marked not done, with its items' string forms joined by single
     * spaces, so items 20, 30 and 40 become 20 30 40, and an empty list becomes an empty string.
     */
    public void saveWorkoutSteps(int score, int profileId) {
        ArrayList<WorkoutStep> steps = ProfileType.getWorkoutSteps(profileId, score,
                AppPreferences.getDifficulty(MainActivity.this, profileId));

        for (int i = 1; i <= steps.size(); i++) {
            int stepId = i;

            AppPreferences.setStepDone(MainActivity.this, profileId, stepId, false);

            WorkoutStep step = steps.get(i - 1);

            AppPreferences.setStepTitle(MainActivity.this, profileId, stepId,
                    step.getTitle());

            ArrayList<?> items = step.getItems();

            String stepContent = "";
            for (int j = 0; j < items.size(); j++) {
                stepContent += items.get(j);
                if (j != items.size() - 1) {
                    stepContent += " ";
                }
            }
            AppPreferences.setStepContent(MainActivity.this, profileId, stepId, stepContent);

            AppPreferences.setStepTitle(MainActivity.this, profileId, stepId, "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(new ContentLayout());

        // Record the time of the first launch
        if (AppPreferences.getFirstLaunchTime(this) == 0) {
            // A stored 0 means no launch was recorded yet, so only the first launch sets this.
            AppPreferences.setFirstLaunchTime(this, System.currentTimeMillis());
        }

        // Update ads and analytics settings
        ConsentInformation consentInformation =
                ConsentInformation.getInstance(this);
        String[] publisherIds = {"pub-0000000000000000"};
        // The update runs asynchronously; success and failure both apply the stored consent
        // choices, so the ads and analytics settings are set either way.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                updateConsent();
            }

            @Override
            public void onFailedToUpdateConsentInfo(String reason) {
                updateConsent();
            }
        });

        // Profiles are initialized before restoreState, which reads the profile list and sets the
        // current profile, and resetSession runs before it so restored state starts from a reset
        // pager.
        ProfileManager.initialize(this);

        resetSession(true);

        restoreState();

        ReminderScheduler.schedule(this);

        AppInitializer.initialize(this);
    }

    /**
     * Shows the consent dialog when the preference asks for it, then sets the ads consent status
     * and Firebase collection from the stored choices as they stand at this moment.
     */
    private void updateConsent() {
        if (AppPreferences.shouldShowConsent(this)) {
            ConsentDialog dialog = new ConsentDialog(this);
            dialog.show();
        }

        ConsentInformation consentInformation =
                ConsentInformation.getInstance(this);
        consentInformation.setConsentStatus(
                AppPreferences.isPersonalizedAds(this) ?
                        ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED);

        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(AppPreferences.isAnalyticsEnabled(this));
    }

    /**
     * Back steps out one level at a time: to page 0, then collapse the pager, then end the
     * session; only on the profile screen does it leave, through the exit dialog if the app is not
     * rated. super is never called, so the default back handling does not run.
     */
    @Override
    public void onBackPressed() {
        if (pager.getCurrentItem() != 0) {
            pager.setCurrentItem(0);
        } else if (pager.isExpanded()) {
            pager.collapse();
        } else {
            if (!isOnProfileScreen()) {
                resetSession(false);
            } else {
                if (!AppPreferences.isRated(this)) {
                    ExitDialog.show(this);
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clearing both flags stops postTimerUpdate from posting further ticks while the activity
        // is in the background.
        resumed = false;
        timerActive = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        resumed = true;
        // Timer updates resume only if the pager is expanded. A running test timer is resynced
        // from the stored test time, while a running workout timer gets one immediate tick.
        timerActive = pager.isExpanded();
        if (timerActive) {
            if (TestTimerService.isRunning()) {
                if (testTimer != null) {
                    testTimer.setTime(AppPreferences.getTestTime(this));
                }
            } else if (WorkoutTimerService.isRunning()) {
                if (workoutTimer != null) {
                    workoutTimer.tick();
                }
            }
        }
    }

    /**
     * Both toast helpers show short toasts centred on the screen.
     */
    public void showToast(String string) {
        Toast result = Toast.makeText(this, string, Toast.LENGTH_SHORT);
        result.setGravity(Gravity.CENTER, 0, 0);
        result.show();
    }

    public void showToastResource(int resource) {
        Toast result = Toast.makeText(this, resource, Toast.LENGTH_SHORT);
        result.setGravity(Gravity.CENTER, 0, 0);
        result.show();
    }

    /**
     * Clears the progress bar, resets pager state with the given flag, returns to page 0 and hides
     * the no-ads button; it needs the layout built in onCreate.
     */
    public void resetSession(boolean initializer) {
        progressView.reset();
        pager.pagerState.reset(initializer);
        pager.showPage(0);

        hideAdBanner();
    }

    /**
     * Erases the current profile's stored progress, then redraws the progress bar from it and
     * resets the pager state and every page.
     */
    public void resetAllData() {
        pager.reset();
        AppPreferences.resetProgress(this, ProfileManager.getCurrentProfile());
        progressView.refresh();
        pager.pagerState.resetAll();
        pager.testPage.reset();
        pager.workoutPage.reset();
        pager.resultPage.reset();
        pager.profilePage.reset();
    }

    /**
     * Schedules the next reminder and starts a fresh session.
     */
    public void onReminderSet() {
        pager.reset();
        ReminderManager.scheduleNextReminder(this);
        resetSession(true);
    }

    public void hideAdBanner() {
        noAdsImage.setVisibility(View.GONE);
    }

    public void showAdBanner() {
        // Shown only when the no-ads preference is unset; refreshAdState applies the same rule and
        // then refreshes pager state.
        if (!AppPreferences.hasNoAds(this)) {
            noAdsImage.setVisibility(View.VISIBLE);
        }
    }

    public void refreshAdState() {
        if (AppPreferences.hasNoAds(this)) {
            hideAdBanner();
        } else {
            showAdBanner();
        }
        pager.pagerState.refresh();
    }

    public void setProgress(int progress) {
        progressView.animateTo(progress);
    }

    /**
     * Derives the level from the stored workout index, stores its number and sets the target to
     * the minimum score of the next level; at LEVEL20 the target is LEVEL20's own minimum. A
     * level-4 result, for example, stores 4 and the minimum score of level 5.
     */
    public void onLevelComplete() {
        Profile profile = ProfileManager.getCurrentProfile();

        // The start time is stored only once, while it is still 0.
        if (AppPreferences.getStartTime(this, profile.getId()) == 0) {
            AppPreferences.setStartTime(this, profile.getId(), System.currentTimeMillis());
        }

        int score = AppPreferences.getWorkoutIndex(this, profile.getId());

        Level level = Level.forScore(profile, score);
        int levelNumber = level.getNumber();
        AppPreferences.setLevel(this, profile.getId(), levelNumber);
        if (level != Level.LEVEL20) {
            int nextLevel = levelNumber + 1;
            level = Level.fromNumber(nextLevel);
        }
        int targetScore = Level.minScoreFor(level, profile);
        AppPreferences.setTargetLevel(this, profile.getId(), targetScore);

        progressView.refresh();
        // Progress is redrawn from the stored data and its value zeroed before the pages are reset
        // and the pager state moves to the next level.
        progressView.setProgressValue(0);

        pager.testPage.reset();
        pager.workoutPage.reset();
        pager.resultPage.reset();
        pager.profilePage.reset();

        pager.pagerState.advanceLevel();

        showAdBanner();
    }

    public void setPage(int page) {
        pager.showPage(page);
    }

    public void onWorkoutStopped() {
        progressView.setProgressValue(0);

        showAdBanner();
    }

    public void onWorkoutPaused() {
        progressView.pause();

        hideAdBanner();
    }

    public boolean isPagerExpanded() {
        return pager.isExpanded();
    }

    public boolean isOnProfileScreen() {
        return pager.pagerState.getCurrentState() == PagerState.State.PROFILE;
    }

    public void onTestPaused() {
        progressView.pause();
        pager.showWorkoutPage();

        hideAdBanner();
    }

    /**
     * Stores a finished test: records it, appends the score to the stored list, then updates
     * stage, level, target and workout steps before showing a dialog.
     */
    public void onTestComplete(int score) {
        Analytics.logEvent(this, "TEST_COMPLETE");

        Profile profile = ProfileManager.getCurrentProfile();

        AppPreferences.recordTestResult(this, profile.getId(), score);

        ArrayList<Integer> testScores = AppPreferences.getTestScores(this, profile.getId());
        // The list is read, extended and written back, so each call adds exactly one score.
        testScores.add(score);
        AppPreferences.setTestScores(this, profile.getId(), testScores);

        int stage = AppPreferences.getStage(this, profile.getId());

        // The very first test is stage 1 with a step count of 1.
        boolean firstTest = stage == 1 &&
                AppPreferences.getStepCount(this, profile.getId()) == 1;

        // Otherwise the stage goes up by one and the workout index restarts at 1: stage 2 with a
        // score below the maximum becomes stage 3.
        if (firstTest || score >= profile.getMaxScore()) {
            // first test or maximum score reached: the stage stays
        } else {
            int newStage = AppPreferences.getStage(this, profile.getId()) + 1;
            AppPreferences.setStage(this, profile.getId(), newStage);

            // reset workout index stored
            AppPreferences.setWorkoutIndex(this, profile.getId(), 1);
        }

        // Read before the new level is stored; it is used below to choose the dialog's direction.
        int previousLevel = AppPreferences.getPreviousLevel(this, profile.getId());

        Level level = Level.forScore(profile, score);
        AppPreferences.setLevel(this, profile.getId(), level.getNumber());
        // Unlike onLevelComplete, LEVEL20 targets the profile's maximum score here.
        if (level != Level.LEVEL20) {
            int nextLevel = level.getNumber() + 1;
            Level targetLevel = Level.fromNumber(nextLevel);
            int targetScore = Level.minScoreFor(targetLevel, profile);
            AppPreferences.setTargetLevel(this, profile.getId(), targetScore);
        } else {
            AppPreferences.setTargetLevel(this, profile.getId(), profile.getMaxScore());
        }

        saveWorkoutSteps(score, profile.getId());

        pager.pagerState.updateTest();

        progressView.refresh();

        pager.testPage.reset();
        pager.workoutPage.reset();

        Dialog dialog;

        // Below the maximum a level dialog shows 1 if the level rose, -1 if it fell and 0 if it is
        // unchanged, so previous 3 and new 5 gives 1; reaching the maximum shows the completion
        // dialog instead.
        if (score < profile.getMaxScore()) {
            int levelDirection = 0;

            if (previousLevel < level.getNumber()) {
                levelDirection = 1;
            } else if (previousLevel > level.getNumber()) {
                levelDirection = -1;
            }

            dialog = new LevelDialog(this, levelDirection);
        } else {
            dialog = new CompleteDialog(this);
        }

        dialog.show();

        // Sharing uses the stored last score rather than the score argument.
        if (AppPreferences.isShareEnabled(this)) {
            ShareHelper.share(this, AppPreferences.getLastScore(this), null);
        }
    }

    /**
     * Zeroes the progress value, shows the test page and hides the no-ads button.
     */
    public void onTimerFinished() {
        progressView.setProgressValue(0);
        pager.showTestPage();

        hideAdBanner();
    }

    public void onWorkoutComplete(int score) {
        Profile profile = ProfileManager.getCurrentProfile();

        Analytics.logEvent(this, "WORKOUT_COMPLETE");

        // A running workout timer is stopped and the stored timer state zeroed before the results
        // are stored.
        if (WorkoutTimerService.isRunning()) {
            WorkoutTimerService.stop(this);

            AppPreferences.setTimerState(this, 0);
        }

        // The current step count names the step just finished; that step is marked done and its
        // score appended to the stored workout scores.
        int stepId = AppPreferences.getStepCount(this, profile.getId());

        ArrayList<Integer> workoutScores = AppPreferences.getWorkoutScores(this, profile.getId());
        workoutScores.add(score);
        AppPreferences.setWorkoutScores(this, profile.getId(), workoutScores);

        AppPreferences.setStepDone(this, profile.getId(), stepId, true);

        // The workout index moves one step on, capped at 3: step 1 gives 2, step 2 gives 3, and
        // step 3 or above stays as it is.
        int newIndex = stepId < 3 ? stepId + 1 : stepId;
        AppPreferences.setWorkoutIndex(this, profile.getId(), newIndex);

        pager.pagerState.updateWorkout();

        progressView.setProgressValue(0);

        progressView.refresh();

        pager.workoutPage.reset();

        showAdBanner();
    }

    /**
     * Stores the new difficulty, reopens the current step by marking it not done with an empty
     * title, and rewrites every step's content for the current workout index at that difficulty;
     * difficulty 2, for example, logs WORKOUT_DIFFICULTY_2. Done flags and titles of the other
     * steps are left as they are.
     */
    public void onDifficultyChanged(int difficultyLevel) {
        Analytics.logEvent(this, "WORKOUT_DIFFICULTY_" + difficultyLevel);

        int profileId = ProfileManager.getCurrentProfile().getId();

        AppPreferences.setDifficulty(this, profileId, difficultyLevel);

        int stepId = AppPreferences.getStepCount(this, profileId);

        AppPreferences.setStepDone(this, profileId, stepId, false);

        AppPreferences.setStepTitle(this, profileId, stepId, "");

        int workout = AppPreferences.getWorkoutIndex(this, profileId);
        ArrayList<WorkoutStep> steps = ProfileType.getWorkoutSteps(profileId, workout,
                difficultyLevel);
        for (int i = 1; i <= steps.size(); i++) {
            WorkoutStep step = steps.get(i - 1);
            ArrayList<?> items = step.getItems();

            String stepContent = "";
            for (int j = 0; j < items.size(); j++) {
                stepContent += items.get(j);
                if (j != items.size() - 1) {
                    stepContent += " ";
                }
            }
            AppPreferences.setStepContent(this, profileId, i, stepContent);
        }

        // Pager state, progress and the workout page are then refreshed in the same way as after a
        // finished workout.
        pager.pagerState.updateWorkout();

        progressView.setProgressValue(0);

        progressView.refresh();

        pager.workoutPage.reset();

        showAdBanner();
    }
}
