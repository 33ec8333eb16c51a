/*
 * Drives MainActivity under Robolectric to check how a saved test result sets the level, the next
 * goal, the history, the week and day, and the three workout day plans, for built-in and added
 * programs. Each test starts a fresh activity through ScreenSteps, and owned purchases are cleared
 * afterwards so a paid start does not carry into the next test.
 */
package com.belritor.plank;

import app.billing.StoreClientImpl;
import app.dialogs.CongratsDialog;
import app.dialogs.ProfileDialog;
import app.dialogs.TabState;
import app.model.ExerciseKind;
import app.model.Program;
import app.model.ProgramStore;
import com.belritor.plank.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import prefs.PlankPrefs;

import static com.belritor.plank.ScreenSteps.choose;
import static com.belritor.plank.ScreenSteps.content;
import static com.belritor.plank.ScreenSteps.profiles;
import static com.belritor.plank.ScreenSteps.start;
import static com.belritor.plank.ScreenSteps.startPaid;
import static com.belritor.plank.ScreenSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the test and the profiles rest on: level and next goal from a test result, the week
 * step, the history string, the three day plans, custom programs kept by id.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    @After
    public void clearStore() {
        // Owned purchases are kept through a static call on StoreClientImpl, so they outlive a
        // single test unless cleared.
        StoreClientImpl.clearOwnedForTest();
    }

    @Test
    public void resultBelowTargetSetsLevelNextGoalHistoryAndNextWeek() {
        MainActivity a = start();
        choose(a, 0);
        Program classic = PlankPrefs.getSelectedProfile(a, ExerciseKind.PLANK);
        a.saveTestResult(30);
        // The first test (week 1, day 1) keeps the week.
        assertEquals(1, PlankPrefs.getCurrentWeek(a, classic));
        // Day 4 is the test day after the week's three workouts, so the next result moves the plan
        // on a week and back to day 1.
        PlankPrefs.setCurrentDay(a, classic, 4);
        a.saveTestResult(100);
        assertEquals("30;100;", PlankPrefs.getString(a, "test_history", ""));
        assertEquals(2, PlankPrefs.getCurrentWeek(a, classic));
        assertEquals(1, PlankPrefs.getCurrentDay(a, classic));
        // Level n needs n twentieths of 300 s: 100 s is level 6, the next goal level 7's 105 s.
        assertEquals(6, PlankPrefs.getLevel(a, classic));
        assertEquals(105, PlankPrefs.getInt(0, a, "current_goal"));
    }

    @Test
    public void resultAtTargetGivesTopLevelWithTheTargetAsGoal() {
        MainActivity a = start();
        choose(a, 0);
        Program classic = PlankPrefs.getSelectedProfile(a, ExerciseKind.PLANK);
        // Week 3, day 4 with a result past the 300 s target: the week stays at 3, the week tab
        // shows COMPLETE and a congrats dialog opens.
        PlankPrefs.setCurrentWeek(a, classic, 3);
        PlankPrefs.setCurrentDay(a, classic, 4);
        a.saveTestResult(310);
        // Level 20 needs 20 × 15 = 300 s; instead of a level-21 goal of 315 s, the goal stays at
        // the 300 s target.
        assertEquals(20, PlankPrefs.getLevel(a, classic));
        assertEquals(300, PlankPrefs.getInt(0, a, "current_goal"));
        assertEquals(3, PlankPrefs.getCurrentWeek(a, classic));
        assertEquals(TabState.Tab.COMPLETE, a.homeLayout.summaryPage.pager.weekTab.mode);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CongratsDialog);
    }

    @Test
    public void resultGivesThreeDayPlansWithRestGrowingPerFullMinute() {
        MainActivity a = start();
        choose(a, 0);
        Program classic = PlankPrefs.getSelectedProfile(a, ExerciseKind.PLANK);
        // Day 2 is marked done before the result, so the loop below shows that a new result clears
        // every day's done flag.
        PlankPrefs.setWorkoutDayDone(a, classic, 2, true);
        a.saveTestResult(80);
        // For 80 s, day 1 is 50 % three times and 25 % twice; day 2 starts at 75 % and day 3 at
        // 100 %, each then stepping down in 25 % shares.
        String[] work = {"40 40 40 20 20", "60 40 40 40 20", "80 60 40 40 20"};
        // 30, 60 and 90 s, plus 15 s for the one full minute of 80 s.
        int[] rest = {45, 75, 105};
        for (int day = 1; day <= 3; day++) {
            assertEquals(work[day - 1], PlankPrefs.getWorkoutDayWork(a, classic, day));
            assertEquals(rest[day - 1], PlankPrefs.getInt(0, a, "workout_day_rest_" + day));
            assertFalse(PlankPrefs.isWorkoutDayDone(a, classic, day));
        }
    }

    @Test
    public void addedProgramIsFoundByIdAndReLevelledOnGoalEdit() {
        // Adding a program needs a paid start; the first added program gets id 1000.
        MainActivity a = startPaid();
        profiles(a).newProfileLabel.performClick();
        ProfileDialog add = (ProfileDialog) ShadowDialog.getLatestDialog();
        add.nameInput.setText("Mine");
        add.goalInput.setText("10");
        tap(content(add), "OK");
        Program mine = ProgramStore.findProgram(a, ExerciseKind.PLANK, 1000);
        assertEquals("Mine", mine.name);

        // The center button takes the added, selected program into use, so the result below is
        // stored under its _1000 keys.
        profiles(a).centerButton.performClick();
        a.saveTestResult(80);
        // Its keys end in "_1000"; with no difficulty entry its plan is the plain share.
        assertEquals("40 40 40 20 20", PlankPrefs.getString(a, "workout_day_work_1_1000", ""));
        // A 10-minute goal gives a 600 s target, so each level is 30 s: 80 s is level 2, because
        // 60 ≤ 80 < 90.
        assertEquals(2, PlankPrefs.getLevel(a, mine));

        a.onBackPressed();
        profiles(a).renameLabel.performClick();
        ProfileDialog edit = (ProfileDialog) ShadowDialog.getLatestDialog();
        // Editing the goal to 5 minutes re-levels the stored 80 s result at once, with no new
        // test.
        edit.goalInput.setText("5");
        tap(content(edit), "OK");
        // 80 s against 300 s is level 5; the next goal is level 6's 90 s.
        assertEquals(5, PlankPrefs.getLevel(a, mine));
        assertEquals(90, PlankPrefs.getInt(0, a, "current_goal_1000"));
        assertEquals(300, ProgramStore.findProgram(a, ExerciseKind.PLANK, 1000).target);
    }
}
