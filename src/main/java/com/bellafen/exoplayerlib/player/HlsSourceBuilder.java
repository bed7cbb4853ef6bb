/*
 * Same as the base source, except the playlist address arrives as a string and is parsed into a
 * Uri.
 */
package com.bellafen.exoplayerlib.player;

import android.content.Context;
import android.net.Uri;

/**
 * HLS（m3u8）播放列表的播放资源
 */
public class HlsSourceBuilder extends ExoMediaPlayer.SourceBuilder {

    public HlsSourceBuilder(Context context, String userAgent, String url) {
        super(context, userAgent, Uri.parse(url));
    }
}
