/*
 * Exercises the six tabs of the summary pager and the dialogs around them. It covers tab switching
 * by header and by swipe, the goals and stats content, clearing data, store and web links, the
 * rate prompt on leaving, back navigation, and the level and workout-complete dialogs with
 * sharing. Each test starts a fresh activity through ScreenSteps, usually chooses profile row 0
 * first, and finds controls by their displayed text. Outgoing intents are read from the activity
 * shadow with getNextStartedActivity, and purchases added for a test are forgotten after it.
 */
package com.belritor.plank;

import static com.belritor.plank.ScreenSteps.choose;
import static com.belritor.plank.ScreenSteps.content;
import static com.belritor.plank.ScreenSteps.find;
import static com.belritor.plank.ScreenSteps.press;
import static com.belritor.plank.ScreenSteps.start;
import static com.belritor.plank.ScreenSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belritor.plank.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.billing.StoreClientImpl;
import app.dialogs.LevelDialog;
import app.dialogs.TabState;
import app.dialogs.WorkoutCompleteDialog;
import app.model.ExerciseKind;
import app.model.Program;
import app.ui.MainPager;
import app.ui.SettingsDialog;
import app.ui.WorkoutHeader;
import prefs.PlankPrefs;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    /**
     * Prefix of the store-page links the app opens; the tests append the package name they expect.
     */
    private static final String STORE = "market://details?id=";

    @After
    public void forgetPurchases() {
        StoreClientImpl.clearOwnedForTest();
    }

    @Test
    public void headerIconsSwitchTabsOnceAProfileIsChosen() {
        MainActivity a = start();
        WorkoutHeader header = a.homeLayout.summaryPage.header;
        // Before any profile is chosen, the header row does nothing and the pager stays on item 0.
        header.dayRows.get(2).performClick();
        assertEquals(0, pager(a).getCurrentItem());
        choose(a, 0);
        header.dayRows.get(2).performClick();
        assertEquals(2, pager(a).getCurrentItem());
        // The chosen tab is persisted, and only its tick is shown in the header.
        assertEquals(2, PlankPrefs.getInt(0, a, "state_selected_tab"));
        assertTrue(header.dayTicks.get(2).isShown());
        assertFalse(header.dayTicks.get(0).isShown());
    }

    @Test
    public void swipeMovesToTheNextTab() {
        MainActivity a = start();
        choose(a, 0);
        MainPager pager = pager(a);
        float width = pager.getWidth();
        float y = pager.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A drag from 80 % to 20 % of the width moves 60 % of the width to the left within 60 ms.
        // That counts as a swipe to the next page, index 1.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width * 0.8f, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, width * 0.6f, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, width * 0.2f, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, width * 0.2f, y, 0));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, PlankPrefs.getInt(0, a, "state_selected_tab"));
        assertTrue(a.homeLayout.summaryPage.header.dayTicks.get(1).isShown());
    }

    @Test
    public void goalsTabShowsTheCurrentGoal() {
        MainActivity a = start();
        choose(a, 0);
        // Header row 1 opens the goals tab, index 1.
        a.homeLayout.summaryPage.header.dayRows.get(1).performClick();
        // Classic plank, target 300 s: before a test the goal is level 2's, 30 s.
        assertEquals("00:30", pager(a).secondTab.valueView.getText().toString());
        // 100 s reaches level 6 (90 s); the next goal is level 7's, 105 s.
        a.saveTestResult(100);
        // 105 seconds formats as 01:45.
        assertEquals("01:45", pager(a).secondTab.valueView.getText().toString());
    }

    @Test
    public void statsTabDrawsTheTestHistory() {
        MainActivity a = start();
        choose(a, 0);
        a.saveTestResult(60);
        a.saveTestResult(150);
        a.homeLayout.summaryPage.header.dayRows.get(2).performClick();
        final ArrayList<Float> heights = new ArrayList<>();
        // This Canvas subclass records the height of every rectangle the chart draws instead of
        // painting it.
        pager(a).thirdTab.chartView.draw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                heights.add(bottom - top);
            }
        });
        assertEquals(2, heights.size());
        // There are two bars for two results, and 150 / 60 = 2.5, so each bar's height is
        // proportional to its result.
        assertEquals(2.5f, heights.get(1) / heights.get(0), 0.01f);
    }

    @Test
    public void clearDataResetsTheSelectedProgram() {
        MainActivity a = start();
        choose(a, 0);
        a.saveTestResult(100);
        a.homeLayout.summaryPage.header.dayRows.get(4).performClick();
        // Clear applies to the chosen program; its confirmation handler runs through press.
        tap(pager(a).fifthTab, a.getString(R.string.tab_cleardata_button_clear));
        press(DialogInterface.BUTTON_POSITIVE);
        // The default "-" tells a value emptied by clear apart from a missing key.
        assertEquals("", PlankPrefs.getString(a, "test_history", "-"));
        assertEquals("", PlankPrefs.getString(a, "workout_day_work_1", "-"));
        assertEquals(TabState.Tab.START, pager(a).weekTab.mode);
        // With no test left, the goal returns to the value shown before any test.
        assertEquals("00:30", pager(a).secondTab.valueView.getText().toString());
    }

    @Test
    public void moreAppsRowOpensThatAppsStorePage() {
        MainActivity a = start();
        choose(a, 0);
        a.homeLayout.summaryPage.header.dayRows.get(5).performClick();
        // Row 1 of the other-apps list opens that app's store page.
        pager(a).sixthTab.appsView.performItemClick(null, 1, 1);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(STORE + "com.belritor.run", intent.getDataString());
    }

    @Test
    public void settingsRateOpensTheStoreAndBackThenLeaves() {
        MainActivity a = start();
        Dialog settings = openSettings(a);
        // The version row is shown, and the subscriptions row is absent because nothing is
        // subscribed.
        assertNotNull(find(content(settings), TextView.class, a.getString(R.string.dlg_settings_version) + " - 3.8.2"));
        assertNull(find(content(settings), TextView.class, a.getString(R.string.dlg_settings_subs)));
        tap(content(settings), a.getString(R.string.dialog_rate_title));
        // Rating marks the app as rated, opens its store page and closes the settings dialog.
        assertEquals(1, PlankPrefs.getInt(0, a, "app_rated"));
        assertEquals(STORE + "com.belritor.plank", shadowOf(a).getNextStartedActivity().getDataString());
        assertFalse(settings.isShowing());

        // A second settings dialog is opened, since the first one has closed.
        tap(content(openSettings(a)), a.getString(R.string.dlg_settings_policy));
        assertEquals("https://vendor.example/policy/gp_plank_policy.html",
                shadowOf(a).getNextStartedActivity().getDataString());

        // Rated, with no profile chosen: back leaves without the rate prompt.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void settingsListSubscriptionsWhenSubscribed() {
        // An owned subscription adds the subscriptions row, which opens the store's subscription
        // management page.
        StoreClientImpl.addOwnedForTest("plank_1month", "subs");
        MainActivity a = start();
        tap(content(openSettings(a)), a.getString(R.string.dlg_settings_subs));
        assertEquals("https://play.google.com/store/account/subscriptions?package=com.belritor.plank",
                shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void ratePromptOnLeaving() {
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE};
        // Positive rates the app and opens its store page. Neutral leaves the app unrated and
        // opens nothing. Negative marks it rated without opening anything. Every choice finishes
        // the activity.
        int[] rated = {1, 0, 1};
        for (int i = 0; i < buttons.length; i++) {
            MainActivity a = start();
            // Each case starts unrated (the first and third cases rate the app).
            PlankPrefs.putInt(0, a, "app_rated");
            a.onBackPressed();
            assertEquals(a.getString(R.string.dialog_rate_title),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            press(buttons[i]);
            assertEquals(rated[i], PlankPrefs.getInt(0, a, "app_rated"));
            assertTrue(a.isFinishing());
            Intent opened = shadowOf(a).getNextStartedActivity();
            // Only the positive button starts an activity.
            assertEquals(i == 0 ? STORE + "com.belritor.plank" : null, opened == null ? null : opened.getDataString());
        }
    }

    @Test
    public void backReturnsToTheFirstTabThenToTheProfileList() {
        MainActivity a = start();
        choose(a, 0);
        a.homeLayout.summaryPage.header.dayRows.get(3).performClick();
        // The first back press from tab 3 returns to tab 0.
        a.onBackPressed();
        assertEquals(0, pager(a).getCurrentItem());
        assertEquals(0, PlankPrefs.getInt(-1, a, "state_selected_tab"));
        // The second back press leaves the chosen program and shows the profile list instead of
        // finishing.
        a.onBackPressed();
        assertEquals(0, PlankPrefs.getInt(-1, a, "state_selected_profile"));
        assertTrue(pager(a).weekTab.profileView.isShown());
        assertFalse(a.isFinishing());
    }

    @Test
    public void levelDialogSharesTheResult() {
        MainActivity a = start();
        choose(a, 0);
        a.saveTestResult(200);
        // Saving a result shows a dialog. Tapping its content opens the level dialog through a
        // posted step, hence the idle.
        content(ShadowDialog.getLatestDialog()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog level = ShadowDialog.getLatestDialog();
        assertTrue(level instanceof LevelDialog);
        tap(content(level), a.getString(R.string.share_app));
        // The 200-second result appears as 03:20 in the shared text.
        assertEquals("I held a plank for 03:20 with \"Plank\"\nhttps://play.google.com/store/apps/details?id=com.belritor.plank",
                sharedText(a));
    }

    @Test
    public void workoutCompleteDialogSharesTheTotal() {
        MainActivity a = start();
        choose(a, 0);
        a.saveTestResult(120);
        // Day 1 ("60 60 60 30 30") is done as planned.
        tap(content(finishDay1(a, "60 60 60 30 30")), a.getString(R.string.share_app));
        // The shared total of 240 is the sum 60 + 60 + 60 + 30 + 30 of the planned day.
        assertEquals("I held a plank for 240 with \"Plank\"\nhttps://play.google.com/store/apps/details?id=com.belritor.plank",
                sharedText(a));
    }

    @Test
    public void shortWorkoutOffersRepeatWhichUndoesTheDayAndContinue() {
        MainActivity a = start();
        choose(a, 0);
        a.saveTestResult(120);
        Program classic = PlankPrefs.getSelectedProfile(a, ExerciseKind.PLANK);
        // 150 of the planned 240 s is at most 90 %: Repeat and Continue, no share.
        Dialog complete = finishDay1(a, "30 30 30 30 30");
        assertNull(find(content(complete), TextView.class, a.getString(R.string.share_app)));
        // Repeat undoes the day: the workout history is emptied, day 1 is not marked done and
        // stays the current day.
        tap(content(complete), a.getString(R.string.btn_repeat));
        assertFalse(complete.isShowing());
        assertTrue(PlankPrefs.getWorkoutHistory(a, classic).isEmpty());
        assertFalse(PlankPrefs.isWorkoutDayDone(a, classic, 1));
        assertEquals(1, PlankPrefs.getCurrentDay(a, classic));

        complete = finishDay1(a, "30 30 30 30 30");
        // Continue keeps the short result, marks day 1 done and moves on to day 2.
        tap(content(complete), a.getString(R.string.btn_continue));
        assertFalse(complete.isShowing());
        assertTrue(PlankPrefs.isWorkoutDayDone(a, classic, 1));
        assertEquals(2, PlankPrefs.getCurrentDay(a, classic));
    }

    /** Starts day 1; the workout service ends it with `actual` done, and its next tick refreshes the view. */
    private static Dialog finishDay1(MainActivity a, String actual) {
        pager(a).weekTab.planTab.day1Row.startWorkout();
        // Writes the actual work and the completion flag that refresh reads before it opens the
        // complete dialog.
        PlankPrefs.putString(a, "state_workout_actual_work", actual);
        PlankPrefs.putInt(1, a, "service_workout_complete");
        // refresh reads the completion flag and shows WorkoutCompleteDialog, which the next line
        // picks up.
        MainActivity.workoutView.refresh();
        Dialog complete = ShadowDialog.getLatestDialog();
        assertTrue(complete instanceof WorkoutCompleteDialog);
        return complete;
    }

    private static MainPager pager(MainActivity a) {
        return a.homeLayout.summaryPage.pager;
    }

    /** Taps the settings button at the header's top corner. */
    private static Dialog openSettings(MainActivity a) {
        WorkoutHeader header = a.homeLayout.summaryPage.header;
        for (int i = 0; i < header.getChildCount(); i++) {
            View child = header.getChildAt(i);
            // Every clickable ImageView child is clicked. The settings button is expected among
            // them, and the dialog check below fails otherwise.
            if (child instanceof ImageView && child.hasOnClickListeners()) {
                child.performClick();
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SettingsDialog);
        return dialog;
    }

    /** The text of the share chooser the activity started. */
    private static String sharedText(MainActivity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent as its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }
}
