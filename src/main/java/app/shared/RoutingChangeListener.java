/*
 * Routing callback that hands the newly routed AudioDeviceInfo to state.callback, but only while
 * state.registeredListener is non-null; a change that reports no routed device is ignored.
 */
package app.shared;

import android.media.AudioDeviceInfo;
import android.media.AudioRouting;
import android.media.AudioRouting$OnRoutingChangedListener;

public final class RoutingChangeListener implements AudioRouting$OnRoutingChangedListener {
    public final AudioTrackOutput.RoutingState state;

    public RoutingChangeListener(AudioTrackOutput.RoutingState state) {
        this.state = state;
    }

    @Override
    public final void onRoutingChanged(AudioRouting audioRouting) {
        if (state.registeredListener != null) {
            AudioDeviceInfo device = audioRouting.getRoutedDevice();
            if (device != null) {
                state.callback.onDeviceRouted(device);
            }
        }
    }
}
