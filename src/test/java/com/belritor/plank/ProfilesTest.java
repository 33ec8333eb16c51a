/*
 * Walks the profile list of MainActivity under Robolectric: choosing a profile, the purchase lock
 * on other profiles, and adding, renaming and deleting custom programs. It then covers the week
 * plan tab and starting a test from the plan's last row. ScreenSteps starts the app free or paid
 * and taps views by their text. The helpers below fill the new-profile dialog, send a tap to the
 * plan's test row through the pager, and read which resource a row image came from. Owned
 * purchases are cleared after each test.
 */
package com.belritor.plank;

import static com.belritor.plank.ScreenSteps.choose;
import static com.belritor.plank.ScreenSteps.content;
import static com.belritor.plank.ScreenSteps.press;
import static com.belritor.plank.ScreenSteps.profiles;
import static com.belritor.plank.ScreenSteps.start;
import static com.belritor.plank.ScreenSteps.startPaid;
import static com.belritor.plank.ScreenSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.belritor.plank.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.billing.StoreClientImpl;
import app.dialogs.ProfileDialog;
import app.dialogs.ProfileLockedDialog;
import app.dialogs.ProfileView;
import app.dialogs.TabState;
import app.dialogs.WorkoutPlanTab;
import app.model.ExerciseKind;
import app.model.Program;
import app.model.ProgramStore;
import app.ui.MainPager;
import prefs.PlankPrefs;

@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {

    @After
    public void forgetPurchases() {
        // Purchases added by startPaid would otherwise still be owned in the next test.
        StoreClientImpl.clearOwnedForTest();
    }

    @Test
    public void choosingTheFirstProfileOpensItsStartTab() {
        MainActivity a = start();
        choose(a, 0);
        // The stored value is the profile's id, not its row: row 0 stores 1 and row 1 stores 2.
        assertEquals(1, PlankPrefs.getInt(0, a, "state_selected_profile"));
        TabState tab = a.homeLayout.summaryPage.pager.weekTab;
        assertEquals(TabState.Tab.START, tab.mode);
        assertTrue(tab.startTab.isShown());
    }

    @Test
    public void anotherProfileWithoutPurchaseOpensTheLockedDialog() {
        MainActivity a = start();
        // Without a purchase the click is refused; no row view is needed, and the selection stays
        // on row 0.
        profiles(a).profileList.performItemClick(null, 1, 1);
        Dialog locked = ShadowDialog.getLatestDialog();
        assertTrue(locked instanceof ProfileLockedDialog);
        assertEquals(0, profiles(a).selectedIndex);
        // The demo button starts an activity for the fixed demo link and closes the dialog.
        tap(content(locked), a.getString(R.string.btn_demo));
        assertEquals("vnd.youtube:5FcSez-moB0", shadowOf(a).getNextStartedActivity().getDataString());
        assertFalse(locked.isShowing());
    }

    @Test
    public void withAPurchaseAnotherProfileIsChosen() {
        MainActivity a = startPaid();
        choose(a, 1);
        assertEquals(2, PlankPrefs.getInt(0, a, "state_selected_profile"));
        assertEquals(TabState.Tab.START, a.homeLayout.summaryPage.pager.weekTab.mode);
    }

    @Test
    public void addProfileStoresItAndSelectsIt() {
        MainActivity a = startPaid();
        // A goal of 6 minutes is stored as 360 s; the first added program gets id 1000 and is
        // selected as the last row.
        addProfile(a, "Morning", "6");
        ArrayList<Program> custom = ProgramStore.loadCustom(a, ExerciseKind.PLANK);
        assertEquals(1, custom.size());
        assertEquals(1000, custom.get(0).id);
        assertEquals("Morning", custom.get(0).name);
        assertEquals(360, custom.get(0).target);
        ProfileView view = profiles(a);
        assertEquals(view.profiles.size() - 1, view.selectedIndex);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void addProfileRefusesEmptyNameEmptyGoalAndShortGoal() {
        MainActivity a = startPaid();
        // Each refusal shows a toast and leaves the same dialog open for the next try, so the
        // dialog is edited in place.
        ProfileDialog dialog = addProfile(a, "", "6");
        assertEquals(a.getString(R.string.msg_profile_name_empty), ShadowToast.getTextOfLatestToast());
        dialog.nameInput.setText("Morning");
        dialog.goalInput.setText("");
        tap(content(dialog), "OK");
        assertEquals(a.getString(R.string.msg_main_goal_empty), ShadowToast.getTextOfLatestToast());
        // 4 minutes is under the minimum, and the toast names that minimum of 5.
        dialog.goalInput.setText("4");
        tap(content(dialog), "OK");
        assertEquals(a.getString(R.string.msg_main_goal_invalid) + " 5", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(ProgramStore.loadCustom(a, ExerciseKind.PLANK).isEmpty());
        tap(content(dialog), "Cancel");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void renameKeepsTheGoal() {
        MainActivity a = startPaid();
        addProfile(a, "Morning", "6");
        profiles(a).renameLabel.performClick();
        ProfileDialog dialog = (ProfileDialog) ShadowDialog.getLatestDialog();
        // The rename dialog shows the stored 360 s target back in minutes, and OK keeps that
        // target.
        assertEquals("6", dialog.goalInput.getText().toString());
        dialog.nameInput.setText("Evening");
        tap(content(dialog), "OK");
        Program renamed = ProgramStore.loadCustom(a, ExerciseKind.PLANK).get(0);
        assertEquals("Evening", renamed.name);
        assertEquals(360, renamed.target);
        assertEquals("Evening", profiles(a).profiles.get(profiles(a).selectedIndex).name);
    }

    @Test
    public void deleteRemovesACustomProfile() {
        MainActivity a = startPaid();
        addProfile(a, "Morning", "6");
        profiles(a).deleteLabel.performClick();
        // Deleting asks for confirmation first; the positive button confirms it.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ProgramStore.loadCustom(a, ExerciseKind.PLANK).isEmpty());
        assertEquals(3, profiles(a).profiles.size());
        // With the added row gone, the selection moves to row 2, the last of the three built-in
        // profiles.
        assertEquals(2, profiles(a).selectedIndex);
    }

    @Test
    public void aBuiltInProfileIsNeitherDeletedNorRenamed() {
        MainActivity a = startPaid();
        // Right after startPaid a built-in profile is selected, so delete only shows a toast with
        // no alert, and rename opens no dialog.
        profiles(a).deleteLabel.performClick();
        assertEquals(a.getString(R.string.msg_delete_default), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        profiles(a).renameLabel.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(3, profiles(a).profiles.size());
    }

    @Test
    public void weekPlanShowsSetsRestAndStateThenTheTestRow() {
        MainActivity a = start();
        choose(a, 0);
        a.saveTestResult(120);
        WorkoutPlanTab plan = a.homeLayout.summaryPage.pager.weekTab.planTab;
        assertTrue(plan.isShown());
        // Classic plank, result 120 s: day 1 is 50 % three times, 25 % twice; rest 30 s + 15 s a minute.
        assertEquals("01:00   01:00   01:00\n00:30   00:30   ", plan.day1Row.repsView.getText().toString());
        // Rest is 30 s per day number plus 15 s per full minute of the result: 30 + 2 × 15 = 60 s
        // on day 1, and 60 + 30 = 90 s on day 2.
        assertEquals("Rest 01:00", plan.day1Row.restLabel.getText().toString());
        assertEquals("Rest 01:30", plan.day2Row.restLabel.getText().toString());
        // Only the first open day shows a start button; the test row stays blank until all three
        // days are done.
        assertEquals(R.mipmap.btn_start, imageOf(plan.day1Row.startImage));
        assertEquals(R.mipmap.transparent, imageOf(plan.day2Row.startImage));
        assertEquals(R.mipmap.transparent, imageOf(plan.testRow.startImage));

        // The three workouts are done (as a finished workout stores them); the user comes back to the plan.
        Program classic = PlankPrefs.getSelectedProfile(a, ExerciseKind.PLANK);
        for (int day = 1; day <= 3; day++) {
            PlankPrefs.setWorkoutDayActual(a, classic, day, "50 50 50 25 25");
            PlankPrefs.setWorkoutDayDone(a, classic, day, true);
        }
        // Going back and choosing again rebuilds the plan, which now lists each day's actual
        // values, 50 s and 25 s, instead of the planned ones.
        a.onBackPressed();
        choose(a, 0);
        assertEquals("00:50   00:50   00:50\n00:25   00:25   ", plan.day1Row.repsView.getText().toString());
        // Done days show the done image, and the test row gets the start button.
        assertEquals(R.mipmap.btn_done_plank, imageOf(plan.day3Row.startImage));
        assertEquals(R.mipmap.btn_start, imageOf(plan.testRow.startImage));
    }

    @Test
    public void doneWeekStartsTheTestFromItsRowUnlessTheBackgroundIsRestricted() {
        MainActivity a = start();
        choose(a, 0);
        a.saveTestResult(120);
        Program classic = PlankPrefs.getSelectedProfile(a, ExerciseKind.PLANK);
        for (int day = 1; day <= 3; day++) {
            PlankPrefs.setWorkoutDayDone(a, classic, day, true);
        }
        TabState tab = a.homeLayout.summaryPage.pager.weekTab;
        ActivityManager manager = a.getSystemService(ActivityManager.class);
        // With background work restricted, a tap on the test row only shows an alert; the tab
        // stays on WEEK and no test is marked started.
        shadowOf(manager).setBackgroundRestricted(true);
        tapTestRow(a);
        assertEquals(a.getString(R.string.dialog_background_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(TabState.Tab.WEEK, tab.mode);
        assertFalse(PlankPrefs.isTestStarted(a));
        // The alert's positive button opens the app's details screen in the system settings.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());

        // Once the restriction is lifted, the same tap switches to the TEST tab and records that a
        // test started.
        shadowOf(manager).setBackgroundRestricted(false);
        tapTestRow(a);
        assertEquals(TabState.Tab.TEST, tab.mode);
        assertTrue(PlankPrefs.isTestStarted(a));
    }

    /** A short tap on the test row of the week plan, as the pager's touch handler reads it. */
    private static void tapTestRow(MainActivity a) {
        // Idling first runs the work posted to the main looper, so the screen positions read below
        // are current.
        shadowOf(Looper.getMainLooper()).idle();
        MainPager pager = a.homeLayout.summaryPage.pager;
        int[] pagerAt = new int[2];
        int[] rowAt = new int[2];
        pager.getLocationOnScreen(pagerAt);
        pager.weekTab.planTab.testRow.getLocationOnScreen(rowAt);
        // The pager-relative y is the row's screen y minus the pager's, plus half a row. With the
        // pager at 200, the row at 800 and rows 120 high, y is 660, the middle of the row.
        float y = rowAt[1] - pagerAt[1] + pager.weekTab.planTab.rowHeight / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at one spot make a short tap rather than a drag; both
        // events use t as their down time.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
    }

    /** Opens the new-profile dialog, fills it and taps OK. */
    private static ProfileDialog addProfile(MainActivity a, String name, String goal) {
        profiles(a).newProfileLabel.performClick();
        ProfileDialog dialog = (ProfileDialog) ShadowDialog.getLatestDialog();
        dialog.nameInput.setText(name);
        dialog.goalInput.setText(goal);
        tap(content(dialog), "OK");
        return dialog;
    }

    private static int imageOf(ImageView view) {
        // The drawable's source resource id lets a test compare a row image with R.mipmap ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
