package app.sync;

import android.app.ProgressDialog;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

import app.events.EventRecord;
import app.network.RequestCallbacks;
import app.transport.LockGuard;
import app.upload.EventSender;
import app.widgets.Toaster;

/**
 * One class fills two roles, so the fields change type with the role. Failures use a progress
 * dialog and an activity, and run uses a sender and an event record.
 */
public final class NetworkErrorCallback implements RequestCallbacks.FailureListener, LockGuard.Task {
    public final Object first;
    public final Object second;

    public NetworkErrorCallback(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void onFailure() {
        ((ProgressDialog) this.first).cancel();
        MainActivity activity = (MainActivity) this.second;
        Toaster.showMessage(activity, activity.getString(R.string.err_network), Toaster.ToastStyle.TOAST_ERROR);
    }

    @Override
    public final Object run() {
        EventSender sender = (EventSender) this.first;
        return sender.eventStore.save((EventRecord) this.second);
    }
}
