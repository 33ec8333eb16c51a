package app.sync;

import android.app.ProgressDialog;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.base.Toaster;

/**
 * Closes the export's progress dialog and shows the network error. The fields are the progress
 * dialog and the activity.
 */
public final class NetworkErrorCallback implements Response.ErrorListener {
    public final Object first;
    public final Object second;

    public NetworkErrorCallback(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ((ProgressDialog) this.first).cancel();
        MainActivity activity = (MainActivity) this.second;
        Toaster.show(activity, activity.getString(R.string.err_network), Toaster.Style.TOAST_ERROR);
    }
}
