/*
 * Handles three dialog buttons by kind. Kind 0 closes the activity, kind 1 resets the selected
 * plank program and redraws the workout page, and every other kind opens the system notification
 * settings for this app.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.belritor.plank.main.MainActivity;

import app.model.ExerciseKind;
import prefs.PlankPrefs;

public final class DialogOptionListener
implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public DialogOptionListener(int kind, MainActivity mainActivity) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0:
                // The dialog is dismissed first, then the activity finishes.
                dialog.dismiss();
                mainActivity.finish();
                return;
            case 1: {
                ExerciseKind exerciseKind = ExerciseKind.PLANK;
                // Resets whichever plank program is selected. The header and all four tabs of the
                // workout pager are then refreshed, so none of them shows the old progress.
                PlankPrefs.resetProfile(mainActivity, exerciseKind, PlankPrefs.getSelectedProfile(mainActivity, exerciseKind));
                WorkoutPage workoutPage = mainActivity.homeLayout.summaryPage;
                workoutPage.header.updateHeader();
                MainPager pager = workoutPage.pager;
                pager.weekTab.reload();
                pager.secondTab.refresh();
                pager.thirdTab.chartView.invalidate();
                pager.fourthTab.refreshAllDays();
                dialog.cancel();
                return;
            }
            default:
                dialog.cancel();
                // The package extra opens this app's own notification page.
                mainActivity.startActivity(new Intent("android.settings.APP_NOTIFICATION_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("android.provider.extra.APP_PACKAGE", mainActivity.getPackageName()));
                return;
        }
    }
}
