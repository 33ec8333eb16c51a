/*
 * setPlayer takes only this ExoPlayer, where media3 accepts any Player, and the surface fills the
 * view with no aspect-ratio frame, shutter or subtitle view.
 */
package androidx.media3.ui;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import androidx.media3.exoplayer.ExoPlayer;

/**
 * Stand-in for media3's PlayerView: a FrameLayout with one SurfaceView that fills it, whose
 * surface goes to the attached player stand-in. There is no controller (the app shows none), so
 * the controller and resize settings do nothing: the crop comes from the player's scaling mode on a
 * surface that fills the view.
 */
public class PlayerView extends FrameLayout {
    public final SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private ExoPlayer attachedPlayer;

    public PlayerView(Context context) {
        super(context);
        this.surfaceView = new SurfaceView(context);
        this.surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (attachedPlayer != null) {
                    attachedPlayer.setVideoSurfaceHolder(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (attachedPlayer != null) {
                    attachedPlayer.setVideoSurfaceHolder(null);
                }
            }
        });
        addView(this.surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setControllerAutoShow(boolean controllerAutoShow) {
    }

    public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
    }

    public void hideController() {
    }

    public void setResizeMode(int resizeMode) {
    }

    public void setKeepContentOnPlayerReset(boolean keepContentOnPlayerReset) {
    }

    /** Detaches the display from the old player and attaches it to the new one; null detaches. */
    public void setPlayer(ExoPlayer player) {
        if (this.attachedPlayer == player) {
            return;
        }
        if (this.attachedPlayer != null) {
            this.attachedPlayer.setVideoSurfaceHolder(null);
        }
        this.attachedPlayer = player;
        if (player != null && this.surfaceHolder != null) {
            player.setVideoSurfaceHolder(this.surfaceHolder);
        }
    }
}
