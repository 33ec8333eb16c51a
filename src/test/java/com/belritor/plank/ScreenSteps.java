/*
 * Helpers the Robolectric tests share to drive MainActivity through its real views rather than
 * calling its logic directly. start builds the activity through its whole lifecycle. find searches
 * the view tree depth-first by displayed text, and tap and the tests use it to reach controls by
 * their labels. press and content reach into dialogs. Dialog handlers run posted on the paused
 * main looper, so press idles the looper before it returns.
 */
package com.belritor.plank;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belritor.plank.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import app.billing.StoreClientImpl;
import app.dialogs.ProfileView;

/**
 * Steps shared by the tests: start the app, start it with a purchase, find or tap a text.
 */
final class ScreenSteps {
    private ScreenSteps() {
    }

    static MainActivity start() {
        // setup() runs create, start, post-create, resume and visible, so resume-time work such as
        // the store refresh has already run when the activity is returned.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The store owns the lifetime product: the first start's resume refresh stores the purchase,
     * the next start shows the purchased layout.
     */
    static MainActivity startPaid() {
        StoreClientImpl.addOwnedForTest("plank_pro", "inapp");
        start();
        // Only the second start sees the stored purchase, so its activity is the one returned.
        return start();
    }

    static ProfileView profiles(MainActivity a) {
        return a.homeLayout.summaryPage.pager.weekTab.profileView;
    }

    /** Taps row `row` of the profile list, then Continue. */
    static void choose(MainActivity a, int row) {
        ProfileView view = profiles(a);
        // No row view is passed; the position and the id are both the row index.
        view.profileList.performItemClick(null, row, row);
        (view.continueButton.isShown() ? view.continueButton : view.centerButton).performClick();
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the latest alert; its handler runs posted. */
    static void press(int which) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(which).performClick();
        // Without idling, the button's posted handler would not yet have run when the caller
        // checks its effects.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The content view a dialog was given. */
    static ViewGroup content(Dialog dialog) {
        // The first child of the window's content frame is the view the dialog was given as its
        // content.
        return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Taps the view showing `text`, or the nearest enclosing view that takes clicks. */
    static void tap(View root, String text) {
        View view = find(root, TextView.class, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        // Labels are often plain TextViews inside a clickable row, so the search climbs the
        // parents until one has a listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The first view of `type` below root (root included) that shows `text`. */
    static View find(View root, Class<? extends TextView> type, String text) {
        // contentEquals compares characters, so a styled or spanned text still matches a plain
        // String.
        if (type.isInstance(root) && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
