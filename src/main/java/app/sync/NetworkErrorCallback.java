/*
 * Keeps the ProgressDialog and MainActivity passed in, so that onErrorResponse can close the first
 * and show a toast through the second.
 */
package app.sync;

import android.app.ProgressDialog;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.base.Toaster;

/**
 * Closes the export's progress dialog and shows the network error.
 */
public final class NetworkErrorCallback implements Response.ErrorListener {
    public final ProgressDialog progressDialog;
    public final MainActivity activity;

    public NetworkErrorCallback(ProgressDialog progressDialog, MainActivity activity) {
        this.progressDialog = progressDialog;
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        this.progressDialog.cancel();
        // The message is resolved with getString first, and then handed to Toaster.show as text
        // rather than as a resource id.
        Toaster.show(activity, activity.getString(R.string.err_network), Toaster.Style.TOAST_ERROR);
    }
}
