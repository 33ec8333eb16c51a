/*
 * The Volley success listener for the export request. It always cancels the progress dialog first.
 * A reply containing both "<response>" and "OK" opens an export-mode SyncDialog showing key; any
 * other reply shows a generic error toast.
 */
package app.sync;

import android.app.ProgressDialog;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

import com.android.volley.Response;

import app.base.Toaster;

public final class SyncResponseHandler implements Response.Listener<String> {
    public final SyncHelper syncHelper;
    public final String key;
    public final ProgressDialog progressDialog;
    public final MainActivity activity;

    public SyncResponseHandler(ProgressDialog progressDialog, SyncHelper syncHelper, MainActivity activity, String key) {
        this.progressDialog = progressDialog;
        this.syncHelper = syncHelper;
        this.activity = activity;
        this.key = key;
    }

    @Override
    public final void onResponse(String response) {
        this.progressDialog.cancel();
        // Both substrings are searched anywhere in the text; the reply is not parsed. For example,
        // "<response>OK</response>" passes and an empty reply fails.
        if (response.contains("<response>") && response.contains("OK")) {
            new SyncDialog(this.activity, this.syncHelper, false, this.key).show();
        } else {
            Toaster.show(this.activity, this.activity.getString(R.string.msg_error), Toaster.Style.TOAST_ERROR);
        }
    }
}
