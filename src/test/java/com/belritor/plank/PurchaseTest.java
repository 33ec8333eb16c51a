/*
 * Checks the purchase dialog and the purchase gates through MainActivity under Robolectric. A
 * locked profile leads to the dialog, and buying or restoring goes through StoreClientImpl, whose
 * owned items each test sets. The promotion countdown reads its start time from shared
 * preferences. Store replies and the countdown arrive from other threads, so await polls a
 * condition while idling the main looper, and tap idles the looper after each tap. Every test
 * starts free at the profile list, and any dialogs still shown are dismissed afterwards.
 */
package com.belritor.plank;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import app.billing.StoreClientImpl;
import app.dialogs.ProfileLockedDialog;
import app.dialogs.ProfileView;
import app.dialogs.TabState;
import com.belritor.plank.main.MainActivity;
import plank.purchase.dialog.PurchaseDialog;
import prefs.PlankPrefs;
import promo.TrialTimer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The purchase dialog, the store stand-in, the promotion countdown and the purchase gates of the
 * profile list and the test, from MainActivity as a user reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private MainActivity activity;
    private ProfileView profiles;

    @Before
    public void setUp() {
        // Clearing before start makes the activity open with nothing owned.
        StoreClientImpl.clearOwnedForTest();
        activity = ScreenSteps.start();
        profiles = ScreenSteps.profiles(activity);
    }

    @After
    public void tearDown() {
        // Dismissing stops a purchase dialog's countdown Timer thread.
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
        StoreClientImpl.clearOwnedForTest();
    }

    @Test
    public void lockedProfileOffersPurchaseWithCountdownAndNoPrice() {
        tapProfile(1);
        Dialog locked = ShadowDialog.getLatestDialog();
        assertTrue(locked instanceof ProfileLockedDialog);
        assertEquals(0, profiles.selectedIndex);

        // The locked dialog's purchase button closes it and opens the purchase dialog.
        tap(ScreenSteps.content(locked), activity.getString(R.string.btn_purchase));
        assertFalse(locked.isShowing());
        PurchaseDialog dialog = (PurchaseDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.countdownTimer);
        // The first open starts the promotion, so nearly all of its 24 hours are left.
        assertTrue(TrialTimer.remaining(activity) > TrialTimer.DURATION - 60_000);
        // The full 24 h when the dialog opens within the promotion's first millisecond.
        String countdown = dialog.countdownView.getText().toString();
        assertTrue(countdown, countdown.startsWith("23:59:") || countdown.equals("24:00:00"));
        // Each option shows its name and description on two lines, with no price.
        assertEquals(activity.getString(R.string.purchase_lifetime) + "\n" + activity.getString(R.string.purchase_lifetime_desc),
                dialog.lifetimeRadio.getText().toString());
        assertEquals(activity.getString(R.string.purchase_1month) + "\n" + activity.getString(R.string.purchase_1month_desc),
                dialog.monthlyRadio.getText().toString());
    }

    @Test
    public void buyWithUnpaidStoreShowsErrorAndLeavesProfilesLocked() {
        PurchaseDialog dialog = openFromProfilePanel();
        // Nothing is owned, so the store replies with an error, shown by a toast posted from
        // another thread; hence the wait.
        tap(ScreenSteps.content(dialog), activity.getString(R.string.btn_purchase));
        assertFalse(dialog.isShowing());
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(activity.getString(R.string.msg_error), ShadowToast.getTextOfLatestToast());
        assertFalse(PlankPrefs.hasAnyIabPurchase(activity));
        // The profile panel keeps its purchase button, and row 1 stays locked.
        assertEquals(View.VISIBLE, profiles.purchaseButton.getVisibility());
        tapProfile(1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProfileLockedDialog);
        assertEquals(0, profiles.selectedIndex);
    }

    @Test
    public void restoreOfOwnedSubscriptionUnlocksSecondProfile() {
        // The subscription is owned before the dialog opens, so restore finds it.
        StoreClientImpl.addOwnedForTest("plank_1month", "subs");
        PurchaseDialog dialog = openFromProfilePanel();
        tap(ScreenSteps.content(dialog), activity.getString(R.string.purchase_btn_recover));
        assertFalse(dialog.isShowing());
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(activity.getString(R.string.purchase_msg_recovered), ShadowToast.getTextOfLatestToast());
        assertTrue(PlankPrefs.isIabSkuPurchased(activity, "plank_1month"));
        // A recovered purchase hides the purchase button, shows the new-profile label and unlocks
        // row 1, whose row number is then stored.
        assertEquals(View.GONE, profiles.purchaseButton.getVisibility());
        assertEquals(View.VISIBLE, profiles.newProfileLabel.getVisibility());
        tapProfile(1);
        assertEquals(1, profiles.selectedIndex);
        assertEquals(1, PlankPrefs.getInt(0, activity, "state_profile_row"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProfileLockedDialog);
    }

    @Test
    public void buyOfOwnedDiscountSkuDuringPromotionRestoresIt() {
        PurchaseDialog dialog = openFromProfilePanel();
        // The discount item is owned only after the dialog opened; while the promotion runs,
        // buying finds it already owned and restores it instead.
        StoreClientImpl.addOwnedForTest("plank_pro_discount", "inapp");
        tap(ScreenSteps.content(dialog), activity.getString(R.string.btn_purchase));
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(activity.getString(R.string.purchase_msg_recovered), ShadowToast.getTextOfLatestToast());
        assertTrue(PlankPrefs.isIabSkuPurchased(activity, "plank_pro_discount"));
        assertEquals(View.VISIBLE, profiles.centerButton.getVisibility());
    }

    @Test
    public void testPastFreeWeeksWithoutPurchaseOpensPurchaseDialog() {
        TabState tab = activity.homeLayout.summaryPage.pager.weekTab;
        // Continue takes the selected program to its start tab.
        profiles.continueButton.performClick();
        assertEquals(TabState.Tab.START, tab.mode);
        // With two free weeks, week 3 lies past them: the workout start button opens the purchase
        // dialog instead of a test, and the tab stays on START.
        prefs().edit().putInt("FREE_WEEKS", 2).commit();
        PlankPrefs.setCurrentWeek(activity, tab.program, 3);
        ScreenSteps.find(tab.startTab, Button.class, activity.getString(R.string.tab_workout_start_button)).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PurchaseDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, PlankPrefs.getInt(0, activity, "state_test_started"));
        assertEquals(TabState.Tab.START, tab.mode);
    }

    @Test
    public void countdownShowsTimeLeftAndStopsAtZeroWithoutRestart() {
        // 1 h 23 min 45.5 s of the promotion left.
        long start = System.currentTimeMillis() - TrialTimer.DURATION + 5_025_500;
        // Both promotion keys are set before the dialog opens, so the countdown uses this start
        // time.
        prefs().edit().putLong("PROMO_1_STARTED_b", 1).putLong("KEY_PROMO_TIME", start).commit();
        PurchaseDialog dialog = openFromProfilePanel();
        // Only the tens of seconds are checked, so a second or two passing before the read does
        // not fail the check.
        assertTrue(dialog.countdownView.getText().toString().startsWith("01:23:4"));
        assertNotNull(dialog.countdownTimer);

        // Moving the start back by the time that was left puts the end at or before now, so
        // remaining clamps to 0 and the running countdown must clear its timer.
        prefs().edit().putLong("KEY_PROMO_TIME", start - 5_025_500).commit();
        assertEquals(0, TrialTimer.remaining(activity));
        await(() -> dialog.countdownTimer == null);
        dialog.dismiss();

        // A second open after the promotion is over neither restarts it nor starts a timer, and it
        // hides the countdown's container.
        PurchaseDialog reopened = openFromProfilePanel();
        assertEquals(0, TrialTimer.remaining(activity));
        assertNull(reopened.countdownTimer);
        assertEquals(View.GONE, ((View) reopened.countdownView.getParent()).getVisibility());
    }

    private void tapProfile(int row) {
        // The row's own child view is passed, and the main looper is idled so work posted by the
        // click has run.
        profiles.profileList.performItemClick(profiles.profileList.getChildAt(row), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PurchaseDialog openFromProfilePanel() {
        profiles.purchaseButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The purchase dialog is read as the latest dialog once the click's posted work has run.
        return (PurchaseDialog) ShadowDialog.getLatestDialog();
    }

    private SharedPreferences prefs() {
        // This is the preferences file that TrialTimer reads.
        return activity.getSharedPreferences("powerups_plank_prefs", Context.MODE_PRIVATE);
    }

    /** Waits for the app's worker or timer threads, running what they post to the main looper. */
    private static void await(java.util.function.BooleanSupplier done) {
        // At most 400 rounds of 25 ms, about 10 s; the final assertion fails the test if the
        // condition never held.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Taps the view showing text, then runs what the tap posted. */
    private static void tap(View root, String text) {
        ScreenSteps.tap(root, text);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
