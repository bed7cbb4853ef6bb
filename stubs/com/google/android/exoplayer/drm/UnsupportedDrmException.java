// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer), which Maven Central does not serve
// (r1.5.x checked by name). Written from the calls of com.bellafen.exoplayerlib; playback itself is
// done by ExoMediaPlayer over android.media.MediaPlayer.
// The content's DRM can't be used on this device: reason tells why.
package com.google.android.exoplayer.drm;

public final class UnsupportedDrmException extends Exception {

    /** The DRM scheme is not supported by the device. */
    public static final int REASON_UNSUPPORTED_SCHEME = 1;

    /** The DRM scheme is supported but its instantiation failed. */
    public static final int REASON_INSTANTIATION_ERROR = 2;

    public final int reason;

    public UnsupportedDrmException(int reason) {
        this.reason = reason;
    }

    public UnsupportedDrmException(int reason, Exception cause) {
        super(cause);
        this.reason = reason;
    }
}
