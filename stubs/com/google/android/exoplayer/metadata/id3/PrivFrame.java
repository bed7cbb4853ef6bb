// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer), which Maven Central does not serve
// (r1.5.x checked by name). Written from the calls of com.bellafen.exoplayerlib; playback itself is
// done by ExoMediaPlayer over android.media.MediaPlayer.
// A private frame (PRIV): its owner and its bytes.
package com.google.android.exoplayer.metadata.id3;

public final class PrivFrame extends Id3Frame {

    public static final String ID = "PRIV";

    public final String owner;
    public final byte[] privateData;

    public PrivFrame(String owner, byte[] privateData) {
        super(ID);
        this.owner = owner;
        this.privateData = privateData;
    }
}
