package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.belritor.plank.main.MainActivity;

import app.dialogs.WorkoutCompleteDialog;
import plank.purchase.dialog.PurchaseDialog;

/**
 * The type of target depends on mode: 0 needs a VideoPlayerView, 1 a WorkoutCompleteLayout, 2 a
 * MainActivity, and any other mode a PurchaseDialog.ContentLayout.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final KeyEvent.Callback target;

    public ActionClickListener(KeyEvent.Callback target, int mode) {
        this.mode   = mode;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                VideoPlayerView player = (VideoPlayerView) target;
                // Ignored while there is no player or downloading is set. playWhenReady takes the
                // player's new value.
                if (player.player != null && !player.downloading.get())  {
                    player.player.setPlayWhenReady(!player.player.getPlayWhenReady());
                    player.playWhenReady.set(player.player.getPlayWhenReady());
                }
            }
            break;
            case 1: {
                WorkoutCompleteDialog.WorkoutCompleteLayout completeLayout = (WorkoutCompleteDialog.WorkoutCompleteLayout) target;
                completeLayout.dialog.cancel();
                break;
            }
            case 2:
                MainActivity activity                = (MainActivity) target;
                PurchaseDialog purchaseDialog = new PurchaseDialog(activity);
                purchaseDialog.show();
                break;
            default: {
                PurchaseDialog.ContentLayout refs = (PurchaseDialog.ContentLayout) target;
                // Selects plan 2 in the owning purchase dialog.
                PurchaseDialog.selectPlan(refs.getDialog(), 2);
                break;
            }
        }
    }
}
