/*
 * Finishes an import request. onResponse closes the progress dialog whatever the outcome, then
 * passes the data section to SyncHelper.importPayload or shows the error toast. Exceptions from
 * the check, the extraction or the import are swallowed.
 */
package app.callbacks;

import android.app.ProgressDialog;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

import com.android.volley.Response;

import app.base.Toaster;
import app.sync.SyncHelper;

/**
 * Success listener of the import request. The reply carries the stored payload between <data>
 * and </data>, which SyncHelper applies.
 */
public final class ImportCallback implements Response.Listener<String> {
    public final SyncHelper syncHelper;
    public final ProgressDialog progressDialog;
    public final MainActivity activity;

    public ImportCallback(SyncHelper syncHelper, ProgressDialog progressDialog, MainActivity activity) {
        this.syncHelper = syncHelper;
        this.progressDialog = progressDialog;
        this.activity = activity;
    }

    @Override
    public final void onResponse(String body) {
        this.progressDialog.cancel();
        // Same success test as the export reply. A missing data tag or a payload that does not
        // parse ends on the error toast.
        try {
            // Both substrings may sit anywhere in the body. A null body throws here and also ends
            // on the toast.
            if (body.contains("<response>") && body.contains("OK")) {
                SyncHelper.importPayload(this.activity, SyncHelper.extractBetween(body, "<data>", "</data>"));
                return;
            }
        } catch (Exception e) {
        }
        Toaster.show(this.activity, R.string.msg_error, Toaster.Style.TOAST_ERROR);
    }
}
