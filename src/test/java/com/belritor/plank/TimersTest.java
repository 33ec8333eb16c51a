/*
 * Drives the test and workout flows of MainActivity under Robolectric with each service's own
 * timer cancelled, so every second is one TimerTickTask run by hand followed by a main-looper
 * idle. Helpers launch the activity, walk the tabs to a running timer and hand back the service
 * the app asked to start. Each test then ticks, presses buttons and checks the stored prefs, the
 * visible tab, the notification and the recorded service stop. The static running and stopping
 * flags of both services are shared by all tests and reset around each one.
 */
package com.belritor.plank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.base.Screen;
import app.dialogs.TabState;
import app.dialogs.TestCompleteDialog;
import app.dialogs.WorkoutCompleteDialog;
import app.dialogs.WorkoutPlanTab;
import app.dialogs.WorkoutStartTabLayout;
import app.dialogs.WorkoutTabLayout;
import app.dialogs.WorkoutView;
import app.model.ExerciseKind;
import app.model.Program;
import app.model.ProgramStore;
import app.plank.support.TimerTickTask;
import app.ui.MainPager;

import com.belritor.plank.application.ElephantService;
import com.belritor.plank.main.MainActivity;
import com.belritor.plank.services.TestTimerService;
import com.belritor.plank.services.WorkoutTimerService;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import prefs.PlankPrefs;

/** The test and workout timers, their foreground services and a restored workout, driven by hand. */
@RunWith(RobolectricTestRunner.class)
public class TimersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The first plank program from the store; the plan, history and day prefs the tests check are
     * all read for this program.
     */
    private final Program program = ProgramStore.loadAll(app, ExerciseKind.PLANK).get(0);
    private MainActivity activity;
    /**
     * Set by launch(): the week tab's state, whose mode tells which tab is showing and which holds
     * the views the tests press.
     */
    private TabState tab;

    /** The services built here are never destroyed, so their static flags are reset both ways. */
    @Before
    @After
    public void resetServiceFlags() {
        TestTimerService.running = false;
        TestTimerService.stopping = false;
        WorkoutTimerService.running = false;
        WorkoutTimerService.stopping = false;
    }

    private void launch() {
        // setup() runs create, start and resume, so the home layout and its pager exist before the
        // week tab is read.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab = activity.homeLayout.summaryPage.pager.weekTab;
    }

    /** Creates the service the app asked for, with its own timer stopped: ticks come by hand. */
    private Service takeStartedService(Class<? extends Service> type) {
        // getNextStartedService takes the oldest recorded start request off the queue, so each
        // call consumes one; the assert fails if the app asked for the other service. If nothing
        // was started, the intent is null and the next line throws.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The service's timer exists once create() has run; it is cancelled at once so that only
        // tick() moves time on and a run never races the assertions.
        Service service = Robolectric.buildService(type, intent).create().get();
        if (service instanceof TestTimerService) {
            ((TestTimerService) service).timer.cancel();
        } else {
            ((WorkoutTimerService) service).timer.cancel();
        }
        return service;
    }

    /**
     * Mode 0 is paired with the test service and 1 with the workout service throughout. The looper
     * idle after each run lets posted UI and notification updates land before the next second.
     */
    private void tick(Service service, int mode, int seconds) {
        for (int i = 0; i < seconds; i++) {
            new TimerTickTask(service, mode).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void idle1500() {
        // Moves the looper clock 1.5 s on, long enough for the delayed steps the tests wait for:
        // the Done button coming back on and the stop request after a run ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    private Notification notification(int id, String channel) {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // A missing notification gives null here, and the channel check then throws.
        Notification notification = shadowOf(manager).getNotification(id);
        assertEquals(channel, notification.getChannelId());
        assertTrue(manager.getNotificationChannel(channel) != null);
        return notification;
    }

    private void confirmLatestAlert() {
        // Runs the positive button's handler and then whatever it posted to the main looper.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A short tap on day 1 of the week plan, as the pager's touch handler reads it. */
    private void tapDay1() {
        shadowOf(Looper.getMainLooper()).idle();
        MainPager pager = activity.homeLayout.summaryPage.pager;
        int[] at = new int[2];
        pager.getLocationOnScreen(at);
        int pagerTop = at[1];
        tab.planTab.day1Row.getLocationOnScreen(at);
        int rowTop = at[1];
        tab.planTab.restRow1.getLocationOnScreen(at);
        // y is midway between the tops of day1Row and restRow1, taken relative to the pager, so
        // the tap lands inside day 1's row whatever the row heights; x = 10 is just inside the
        // left edge.
        float y = (rowTop + at[1]) / 2f - pagerTop;
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the same point 50 ms apart show no movement, so the pager sees a short
        // tap rather than a drag.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
    }

    /** Continue on the first (free) program, the start button, then the timer's Start. */
    private Service startTestFromStartScreen() {
        launch();
        tab.profileView.continueButton.performClick();
        assertEquals(TabState.Tab.START, tab.mode);
        // The start button is the start tab's last child.
        tab.startTab.getChildAt(tab.startTab.getChildCount() - 1).performClick();
        assertEquals(TabState.Tab.TEST, tab.mode);
        tab.timerTab.actionButton.performClick();
        // Pressing Start on the timer tab is what requests TestTimerService.
        return takeStartedService(TestTimerService.class);
    }

    /** Day 1 planned as sets of 3 s and 2 s with 2 s rest; tapped in the week plan and started. */
    private Service startWorkoutDay1() {
        PlankPrefs.setWorkoutDayWork(app, program, 1, "3 2");
        PlankPrefs.setWorkoutDayRest(app, program, 1, 2);
        launch();
        tab.profileView.continueButton.performClick();
        // With a workout plan already stored, Continue opens the week tab rather than the start
        // tab reached in startTestFromStartScreen.
        assertEquals(TabState.Tab.WEEK, tab.mode);
        tapDay1();
        assertEquals(TabState.Tab.WORKOUT, tab.mode);
        tab.workoutView.primaryButton.performClick();
        return takeStartedService(WorkoutTimerService.class);
    }

    @Test
    public void testFromStartScreenIsCountedStoppedAndSaved() {
        Service service = startTestFromStartScreen();
        // Twelve ticks show 12 s both on screen and in the notification text, so one tick counts
        // one second.
        tick(service, 0, 12);
        assertEquals(Screen.formatTime(12), tab.timerTab.timerView.timeText.getText().toString());
        assertEquals(Screen.formatTime(12),
                notification(32001, "Plank Test Timer").extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // A second press on the action button only sets the stopping flag; the result is written
        // on the following tick.
        tab.timerTab.actionButton.performClick();
        assertTrue(TestTimerService.stopping);
        // The extra tick does not count: the saved value stays 12, not 13.
        tick(service, 0, 1);
        assertEquals(12, PlankPrefs.getTestValue(activity));
        confirmLatestAlert();
        // The stop request is recorded only after the 1.5 s wait that follows the confirmation.
        idle1500();
        assertEquals(TestTimerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // A finished test appends 12 to the history, clears the started flag and fills all three
        // week days with a plan that each row shows.
        assertEquals(Arrays.asList(12), PlankPrefs.getTestHistory(activity, program));
        assertFalse(PlankPrefs.isTestStarted(activity));
        assertEquals(TabState.Tab.WEEK, tab.mode);
        WorkoutPlanTab plan = tab.planTab;
        for (WorkoutPlanTab.WorkoutDayRow row : Arrays.asList(plan.day1Row, plan.day2Row, plan.day3Row)) {
            assertFalse(PlankPrefs.getWorkoutDayWork(activity, program, row.day).isEmpty());
            assertFalse(row.repsView.getText().toString().isEmpty());
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof TestCompleteDialog);
    }

    @Test
    public void workoutDayRunsToCompletionWithDoneAndPause() {
        Service service = startWorkoutDay1();
        WorkoutView view = tab.workoutView;
        // The first 15 ticks come before the set begins; the 16th is the first second of the 3 s
        // set, leaving 3 − 1 = 2 on the timer.
        tick(service, 1, 15 + 1);
        assertFalse(PlankPrefs.isServiceRest(activity));
        assertEquals(Screen.formatTime(2), view.timerView.timeText.getText().toString());
        notification(32002, "Plank Workout Timer");

        // Done after one second of the 3 s set, then the 2 s rest with a pause in it.
        view.primaryButton.performClick();
        // Done disables the button, and it comes back on only within the 1.5 s wait.
        assertFalse(view.primaryButton.isEnabled());
        idle1500();
        assertTrue(view.primaryButton.isEnabled());
        // The next tick moves the workout into the 2 s rest.
        tick(service, 1, 1);
        assertTrue(PlankPrefs.isServiceRest(activity));
        view.pauseButton.performClick();
        tick(service, 1, 3);
        // Three paused ticks leave the value at 2, the full rest, so ticks while paused count
        // nothing.
        assertEquals(2, PlankPrefs.getInt(0, activity, "state_workout_value"));
        view.pauseButton.performClick();
        // After the resume, 2 ticks finish the rest and 2 more run the 2 s set to its end.
        tick(service, 1, 2 + 2);

        assertTrue(PlankPrefs.isWorkoutDayDone(activity, program, 1));
        // Actual work "1 2": the first set was ended by Done after 1 s, and the second ran its
        // full 2 s.
        assertEquals("1 2", PlankPrefs.getWorkoutDayActual(activity, program, 1));
        assertEquals(2, PlankPrefs.getCurrentDay(activity, program));
        // The history entry 3 is the total held, 1 + 2 seconds; the current day has moved on from
        // 1 to 2.
        assertEquals(Arrays.asList(3), PlankPrefs.getWorkoutHistory(activity, program));
        assertFalse(PlankPrefs.isWorkoutStarted(activity));
        assertEquals(TabState.Tab.WEEK, tab.mode);
        assertTrue(ShadowDialog.getLatestDialog() instanceof WorkoutCompleteDialog);
        idle1500();
        // As with the test, the stop request is recorded only after the 1.5 s wait.
        assertEquals(WorkoutTimerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void backDuringTestConfirmedStopsTheServiceAndClearsTheState() {
        Service service = startTestFromStartScreen();
        tick(service, 0, 3);

        // Back only asks for confirmation; the test stays started until the alert is confirmed.
        activity.onBackPressed();
        assertTrue(PlankPrefs.isTestStarted(activity));
        confirmLatestAlert();
        // One more tick lets the stopping service wind down, and nothing is saved: the value reads
        // 0 and the start tab shows again.
        tick(service, 0, 1);
        idle1500();
        assertEquals(TestTimerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(PlankPrefs.isTestStarted(activity));
        assertEquals(0, PlankPrefs.getTestValue(activity));
        assertEquals(TabState.Tab.START, tab.mode);
    }

    @Test
    public void backDuringWorkoutConfirmedStopsTheServiceAndClearsTheState() {
        Service service = startWorkoutDay1();
        tick(service, 1, 3);
        activity.onBackPressed();
        confirmLatestAlert();
        idle1500();
        assertEquals(WorkoutTimerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(PlankPrefs.isWorkoutStarted(activity));
        // A confirmed back clears the workout day and leaves day 1 not done, unlike a workout run
        // to its end.
        assertEquals(0, PlankPrefs.getInt(0, activity, "state_workout_day"));
        assertFalse(PlankPrefs.isWorkoutDayDone(activity, program, 1));
        assertEquals(TabState.Tab.WEEK, tab.mode);
    }

    @Test
    public void restoredWorkoutStartsPausedUntilResumed() {
        PlankPrefs.setWorkoutDayWork(app, program, 1, "3 2");
        // These prefs describe a workout interrupted on day 1 with a value of 5; launch alone then
        // requests the service again.
        PlankPrefs.putInt(program.id, app, "state_selected_profile");
        PlankPrefs.putInt(1, app, "state_workout_started");
        PlankPrefs.putInt(1, app, "state_workout_day");
        PlankPrefs.putInt(5, app, "state_workout_value");
        launch();
        assertEquals(TabState.Tab.WORKOUT, tab.mode);
        Service service = takeStartedService(WorkoutTimerService.class);
        tick(service, 1, 2);
        // The restored workout starts paused: two ticks leave the value at 5.
        assertEquals(5, PlankPrefs.getInt(0, activity, "state_workout_value"));
        tab.workoutView.pauseButton.performClick();
        tick(service, 1, 2);
        // After the resume, two ticks count it down from 5 to 3.
        assertEquals(3, PlankPrefs.getInt(0, activity, "state_workout_value"));
    }

    @Test
    public void countedWorkoutDoneLogsTheValueAndShowsTheSets() {
        PlankPrefs.setWorkoutDayWork(app, program, 1, "3 2");
        // A workout day is stored but the started flag is not, unlike the restored case above.
        PlankPrefs.putInt(1, app, "state_workout_day");
        launch();
        tab.profileView.continueButton.performClick();
        WorkoutTabLayout counted = tab.workoutLayout;
        counted.barView.setValue(7);
        counted.doneButton.performClick();
        assertEquals("7", PlankPrefs.getString(activity, "state_workout_actual_work", ""));
        // The default -1 shows that the key now holds 0 and is not merely absent.
        assertEquals(0, PlankPrefs.getInt(-1, activity, "state_workout_value"));
        // The hint lists the planned sets "3 2"; it contains non-breaking spaces, which are turned
        // into plain ones before comparing.
        assertEquals("3  2", counted.hintView.getText().toString().replace('\u00a0', ' '));
    }

    /** A page too short for the title and the button still builds: the message stops at 1 px. */
    @Test
    public void startTabOnAPageTooShortStillBuilds() throws InterruptedException {
        launch();
        AtomicReference<WorkoutStartTabLayout> built = new AtomicReference<>();
        // Building on a daemon thread with a 20 s join makes a construction that never returns
        // fail the assert instead of hanging the run.
        Thread build = new Thread(() -> built.set(new WorkoutStartTabLayout(0, activity)));
        build.setDaemon(true);
        build.start();
        build.join(20000);
        assertNotNull("the start tab was not built", built.get());
    }

    @Test
    public void elephantJobEndsAtOnce() {
        // A JobService that returns false from onStartJob has no work left, so the job counts as
        // finished at once.
        assertFalse(Robolectric.setupService(ElephantService.class).onStartJob(null));
    }
}
