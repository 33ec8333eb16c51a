/*
 * Handles three button actions, chosen by an integer kind fixed at construction. Kind 0 opens a
 * store listing for another app, kind 1 shows the settings dialog, and any other kind uploads the
 * user's data. The upload path first checks, through ProgramStore and PlankPrefs, that at least
 * one plank program is custom or has progress. It then creates a seven-character code, builds the
 * payload with SyncHelper and sends both in a Volley ExportRequest, while a progress dialog that
 * can't be cancelled stays on screen. Replies go to SyncResponseHandler and failures to
 * NetworkErrorCallback, and both are handed that dialog.
 */
package app.ui;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import app.sync.ExportRequest;
import app.sync.NetworkErrorCallback;
import app.sync.SyncHelper;
import app.sync.SyncResponseHandler;
import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;
import app.base.Toaster;
import app.model.ExerciseKind;
import app.model.Program;
import prefs.PlankPrefs;
import app.model.ProgramStore;

import java.security.SecureRandom;
import java.util.ArrayList;

public final class ActivityClickListener
implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public ActivityClickListener(int kind, MainActivity mainActivity) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0:
                try {
                    try {
                        // The market scheme opens the store app. If nothing on the device handles
                        // it, the web URL below is tried instead, and the outer catch drops any
                        // failure of that second launch, so the tap then does nothing.
                        mainActivity.startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse("market://details?id=com.example.athletics.pullups")));
                    } catch (ActivityNotFoundException activityNotFoundException) {
                        mainActivity.startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/details?id=com.example.athletics.pullups")));
                    }
                } catch (Exception exception) {}
                return;
            case 1:
                new SettingsDialog(mainActivity).show();
                return;
            // Every kind other than 0 and 1 lands here.
            default: {
                ArrayList programs = ProgramStore.loadAll(mainActivity, ExerciseKind.PLANK);
                int size = programs.size();
                int index = 0;
                // The loop only decides whether anything is worth exporting. It returns at the
                // first program that is custom or has progress, and the payload is built from the
                // activity, not from that program. If every program is built-in and untouched, the
                // loop ends and the "no export data" toast is shown.
                while (index < size) {
                    Object item = programs.get(index);
                    index++;
                    Program program = (Program)item;
                    // a program counts as untouched while it is still at its starting point
                    boolean untouched = PlankPrefs.getLevel(mainActivity, program) == 1 && PlankPrefs.getCurrentDay(mainActivity, program) == 1
                            && PlankPrefs.getLastTest(mainActivity, program) == 0;
                    // A built-in program still at level 1, day 1 with no test is skipped; a custom
                    // program always counts.
                    if (program.builtIn && untouched) {
                        continue;
                    }
                    SyncHelper syncHelper = new SyncHelper();
                    String code;
                    String data;
                    try {
                        SecureRandom random = new SecureRandom();
                        code = "";
                        // 7 random characters from [0-9A-Za-z]
                        while (code.length() < 7) {
                            // Values 0 to 126 are drawn, and any value outside the three ranges is
                            // thrown away and drawn again, so each of the 62 accepted characters
                            // is equally likely.
                            int next = random.nextInt(127);
                            if (next >= 48 && next <= 57 || next >= 65 && next <= 90
                                    || next >= 97 && next <= 122) {
                                code = code + (char) next;
                            }
                        }
                        data = SyncHelper.buildExportPayload(mainActivity);
                    } catch (Exception exception) {
                        Toaster.show(mainActivity, mainActivity.getString(R.string.msg_error), Toaster.Style.TOAST_ERROR);
                        return;
                    }
                    ProgressDialog dialog = new ProgressDialog(mainActivity);
                    // Can't be cancelled, so the user can't dismiss it while the request is in
                    // flight; both handlers are given it.
                    dialog.setCancelable(false);
                    RequestQueue queue = Volley.newRequestQueue(mainActivity);
                    ExportRequest request = new ExportRequest(new SyncResponseHandler(dialog, syncHelper, mainActivity, code),
                            new NetworkErrorCallback(dialog, mainActivity), code, mainActivity, data);
                    // Caching is off and the queue's cache is cleared below, so a stored reply
                    // can't stand in for this upload.
                    request.setShouldCache(false);
                    request.setShouldRetryConnectionErrors(true);
                    // A 5000 ms first timeout, with Volley's default retry count and backoff
                    // multiplier.
                    request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    queue.getCache().clear();
                    queue.add(request);
                    dialog.setMessage(mainActivity.getString(R.string.msg_loading));
                    // Shown only after the request is queued.
                    dialog.show();
                    return;
                }
                Toaster.show(mainActivity, mainActivity.getString(R.string.msg_no_export_data), Toaster.Style.TOAST_DEFAULT);
                return;
            }
        }
    }
}
