/*
 * Runs one action chosen by kind. Kinds 0 and 2 stop the workout and test timer services through
 * the MainActivity target. Any other kind treats target as a CountdownTask and advances the trial
 * countdown of its purchase dialog. target must have the type the chosen branch casts to, or run
 * throws ClassCastException.
 */
package app.plank.support;

import android.content.Context;
import android.content.Intent;

import promo.TrialTimer;

import com.belritor.plank.main.MainActivity;
import com.belritor.plank.services.TestTimerService;
import com.belritor.plank.services.WorkoutTimerService;

import plank.purchase.dialog.CountdownTask;
import plank.purchase.dialog.PurchaseDialog;

public final class TaskRunner implements Runnable {
    public final Object target;
    public final int kind;

    public TaskRunner(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                Context context = (MainActivity) target;
                context.stopService(new Intent(context, WorkoutTimerService.class));
                break;
            }
            case 2: {
                Context context = (MainActivity) target;
                context.stopService(new Intent(context, TestTimerService.class));
                break;
            }
            default: {
                PurchaseDialog dialog = ((CountdownTask) target).dialog;
                long remaining = TrialTimer.remaining(dialog.activity);
                // At zero remaining trial time the dialog's timer is cancelled and cleared, and
                // the null check makes later ticks at zero do nothing.
                if (remaining == 0L) {
                    if (dialog.countdownTimer != null) {
                        dialog.countdownTimer.cancel();
                        dialog.countdownTimer = null;
                    }
                } else {
                    PurchaseDialog.updateCountdown(dialog);
                }
                break;
            }
        }
    }
}
