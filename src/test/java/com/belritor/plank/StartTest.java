/*
 * Checks what MainActivity shows right after start, depending on what is already stored: nothing,
 * a saved profile row with and without a purchase, a running test, or a launch from a reminder
 * intent. Preferences written through PlankPrefs before a start act as the saved state the
 * activity restores. Purchases are injected into StoreClientImpl's test store and cleared after
 * each test, so they do not carry into the next one.
 */
package com.belritor.plank;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import app.billing.StoreClientImpl;
import app.dialogs.TabState;
import app.model.ExerciseKind;
import app.model.Program;
import app.ui.MainPager;
import app.ui.WorkoutHeader;
import com.belritor.plank.main.MainActivity;
import com.belritor.plank.services.TestTimerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import prefs.PlankPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start of MainActivity: fresh, with a stored selection, with a running test, from a reminder. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void clearStore() {
        StoreClientImpl.clearOwnedForTest();
    }

    @Test
    public void freshInstallShowsHeaderSixTabsAndBuiltInProfiles() {
        MainActivity activity = ScreenSteps.start();
        // The home pager opens on its second page.
        assertEquals(1, activity.homeLayout.pager.getCurrentItem());
        WorkoutHeader header = activity.homeLayout.summaryPage.header;
        for (View icon : new View[]{header.firstIcon, header.secondIcon, header.thirdIcon,
                header.fourthIcon, header.fifthIcon, header.sixthIcon}) {
            assertTrue(icon.isShown());
        }
        MainPager pager = activity.homeLayout.summaryPage.pager;
        assertEquals(6, pager.getChildCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(TabState.Tab.PROFILE, pager.weekTab.mode);
        ListView list = pager.weekTab.profileView.profileList;
        assertTrue(list.isShown());
        // A fresh install lists three built-in programs, with the classic plank first, and stores
        // profile 0 as the selected one.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Classic plank", ((Program) list.getAdapter().getItem(0)).name);
        assertEquals(0, PlankPrefs.getInt(-1, context, "state_selected_profile"));
    }

    @Test
    public void storedProfileRowIsRestoredOnlyWithAPurchase() {
        PlankPrefs.putInt(2, context, "state_profile_row");
        assertEquals(0, ScreenSteps.profiles(ScreenSteps.start()).selectedIndex);
        // Without a purchase the stored row is not only ignored but reset to 0.
        assertEquals(0, PlankPrefs.getInt(-1, context, "state_profile_row"));

        StoreClientImpl.addOwnedForTest("plank_pro", "inapp");
        ScreenSteps.start();
        // The row is stored again because the start just made does not yet see the purchase, and
        // such a start resets the row, as the first half of this test shows.
        PlankPrefs.putInt(2, context, "state_profile_row");
        assertEquals(2, ScreenSteps.profiles(ScreenSteps.start()).selectedIndex);
    }

    @Test
    public void runningTestIsRestoredWithItsTimerService() {
        TestTimerService.running = false;
        PlankPrefs.putInt(1, context, "state_selected_profile");
        // A started flag plus a stored value of 42 make a test in progress. The timer shows it as
        // 00:42 and the button offers Stop.
        PlankPrefs.putInt(1, context, "state_test_started");
        PlankPrefs.putInt(42, context, "state_test_value");
        MainActivity activity = ScreenSteps.start();
        TabState tab = activity.homeLayout.summaryPage.pager.weekTab;
        assertEquals(TabState.Tab.TEST, tab.mode);
        assertEquals("00:42", tab.timerTab.timerView.timeText.getText().toString());
        assertEquals(activity.getString(R.string.btn_stop), tab.timerTab.actionButton.getText().toString());
        // The restored test restarts its timer service, which appears as the next started service.
        assertEquals(TestTimerService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void reminderLaunchOpensItsProgramOrTheListWhenItIsGone() {
        Intent intent = new Intent(context, MainActivity.class)
                .putExtra("REMINDER", 1).putExtra("APP", ExerciseKind.PLANK.getId()).putExtra("PROFILE", 3);
        // The reminder names program 3 of the plank kind, so the activity opens that program's
        // start screen.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(3, activity.homeLayout.summaryPage.header.program.id);
        assertEquals(TabState.Tab.START, activity.homeLayout.summaryPage.pager.weekTab.mode);

        // No program in this test has id 1000, so the selection falls back to 0 and the profile
        // list is shown.
        activity = Robolectric.buildActivity(MainActivity.class, intent.putExtra("PROFILE", 1000)).setup().get();
        assertEquals(0, PlankPrefs.getInt(-1, context, "state_selected_profile"));
        assertEquals(TabState.Tab.PROFILE, activity.homeLayout.summaryPage.pager.weekTab.mode);
    }

    @Test
    public void failedReviewRequestLeavesTheAppRunning() {
        MainActivity activity = ScreenSteps.start();
        // Idling the main looper delivers the result of the review request made at start. The
        // logged error shows that the request failed, and the activity must keep running anyway.
        shadowOf(activity.getMainLooper()).idle();
        assertNotNull(ShadowLog.getLogsForTag("PlayCore").stream()
                .filter(log -> log.msg.equals("ReviewService: onError(-2)")).findFirst().orElse(null));
        assertFalse(activity.isFinishing());
    }
}
