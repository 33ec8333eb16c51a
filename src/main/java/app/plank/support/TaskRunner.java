package app.plank.support;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.profileinstaller.ProfileInstallerInitializer;

import app.mvp.Interactor;
import app.trial.TrialTimer;
import app.ui.DispatchTask;

import com.belritor.plank.main.MainActivity;
import com.belritor.plank.services.WorkoutTimerService;

import java.io.IOException;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import plank.purchase.dialog.CountdownTask;
import plank.purchase.dialog.PurchaseDialog;

public final class TaskRunner implements Runnable {
    public final Object target;
    public final int kind;

    /**
     * kind selects the switch branch in run, and target must be of the type that branch casts to.
     * An unmatched kind falls to the CountdownTask branch.
     */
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
            case 1: {
                Context context = (Context) target;
                Handler handler = Build.VERSION.SDK_INT >= 28
                        ? ProfileInstallerInitializer.b_2.a(Looper.getMainLooper())
                        : new Handler(Looper.getMainLooper());
                // Runs after a random delay of five to six seconds
                int randomDelay = new Random().nextInt(Math.max(1000, 1));
                handler.postDelayed(new DispatchTask(2, context), randomDelay + 5000);
                break;
            }
            case 2: {
                Interactor interactor = (Interactor) target;
                // A released interactor is skipped, so attach never runs after release.
                if (!interactor.released) {
                    interactor.layout.attach(interactor);
                }
                break;
            }
            case 3: {
                Toolbar toolbar = (Toolbar) target;
                // Both the state and its item may be null, and then nothing is collapsed.
                androidx.appcompat.widget.Toolbar.f openState = toolbar.i0;
                androidx.appcompat.view.menu.h_2 expandedItem =
                        openState == null ? null : openState.v;
                if (expandedItem != null) {
                    expandedItem.collapseActionView();
                }
                break;
            }
            case 4: {
                ((l1.d_2) target).g.a();
                break;
            }
            case 5: {
                q7.a_2 installations = (q7.a_2) target;
                s7.a_2 persisted;
                // The read runs under a shared monitor and the process lock. The finally releases
                // the lock even if the read throws.
                synchronized (q7.a_2.m) {
                    d7.c_2 app = installations.a;
                    app.a();
                    b6.o_2 processLock = b6.o_2.f(app.a);
                    try {
                        persisted = installations.c.b();
                    } finally {
                        if (processLock != null) {
                            processLock.o();
                        }
                    }
                }
                s7.c_2.a_2 registerError = s7.c_2.a_2.REGISTER_ERROR;
                s7.a_2 local;
                try {
                    // A REGISTER_ERROR or UNREGISTERED record goes to g. Any other record goes to
                    // b, unless it still has a token that is valid.
                    if (persisted.f() != registerError && persisted.f() != s7.c_2.a_2.UNREGISTERED) {
                        // Keep a token that is still valid beyond the expiration buffer
                        if (!TextUtils.isEmpty(persisted.d)) {
                            long expiresAt = persisted.f + persisted.g;
                            TimeUnit unit = TimeUnit.MILLISECONDS;
                            // The token's expiry, persisted.f + persisted.g, is in seconds, so the
                            // current time is converted to seconds before q7.g_2.b is added.
                            if (expiresAt >= unit.toSeconds(System.currentTimeMillis()) + q7.g_2.b) {
                                return;
                            }
                        }
                        local = installations.b(persisted);
                    } else {
                        local = installations.g(persisted);
                    }
                } catch (q7.c_2 e) {
                    installations.h(e);
                    return;
                }
                installations.e(local);
                installations.k(persisted, local);
                if (local.f() == s7.c_2.a_2.REGISTERED) {
                    installations.j(local.b);
                }
                // A REGISTER_ERROR result goes to h as a new q7.c_2.
                if (local.f() == registerError) {
                    installations.h(
                            new q7.c_2());
                } else {
                    s7.c_2.a_2 status = local.c;
                    // NOT_GENERATED and ATTEMPT_MIGRATION are reported to h as an IOException
                    // instead of being passed to i.
                    if (status != s7.c_2.a_2.NOT_GENERATED && status != s7.c_2.a_2.ATTEMPT_MIGRATION) {
                        installations.i(local);
                    } else {
                        installations.h(
                                new IOException(
                                        "Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."));
                    }
                }
                break;
            }
            case 6: {
                ((t.f.e_2) target).getClass();
                break;
            }
            case 7: {
                ((androidx.media3.ui.b_2) target).f(false);
                break;
            }
            default: {
                PurchaseDialog dialog = ((CountdownTask) target).dialog;
                long remaining = TrialTimer.getRemainingTime(dialog.activity);
                // When no time is left, the timer is cancelled and nulled, so later runs skip the
                // cancel.
                if (remaining == 0L) {
                    if (dialog.countdownTimer != null) {
                        dialog.countdownTimer.cancel();
                        dialog.countdownTimer = null;
                    }
                } else {
                    PurchaseDialog.refreshCountdown(dialog);
                }
                break;
            }
        }
    }

    /**
     * This is always the kind 1 task. The initializer argument is not stored.
     */
    public TaskRunner(ProfileInstallerInitializer initializer, Context context) {
        this.kind = 1;
        this.target = context;
    }
}
