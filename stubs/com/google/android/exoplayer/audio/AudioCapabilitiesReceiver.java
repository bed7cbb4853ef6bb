// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer), which Maven Central does not serve
// (r1.5.x checked by name). Written from the calls of com.bellafen.exoplayerlib; playback itself is
// done by ExoMediaPlayer over android.media.MediaPlayer.
// Listens for HDMI audio plug changes and tells its listener when the capabilities change.
package com.google.android.exoplayer.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

public final class AudioCapabilitiesReceiver {

    public interface Listener {
        void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities);
    }

    private final Context context;
    private final Listener listener;
    private final BroadcastReceiver receiver;
    private AudioCapabilities audioCapabilities;

    public AudioCapabilitiesReceiver(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isInitialStickyBroadcast()) {
                    return;
                }
                AudioCapabilities newCapabilities = AudioCapabilities.getCapabilities(intent);
                if (!newCapabilities.equals(audioCapabilities)) {
                    audioCapabilities = newCapabilities;
                    AudioCapabilitiesReceiver.this.listener.onAudioCapabilitiesChanged(newCapabilities);
                }
            }
        };
    }

    /** Starts listening; returns the current capabilities. */
    public AudioCapabilities register() {
        Intent stickyIntent = context.registerReceiver(receiver,
                new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG));
        audioCapabilities = AudioCapabilities.getCapabilities(stickyIntent);
        return audioCapabilities;
    }

    public void unregister() {
        context.unregisterReceiver(receiver);
    }
}
