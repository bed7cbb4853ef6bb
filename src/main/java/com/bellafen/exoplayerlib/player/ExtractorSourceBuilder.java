/*
 * Adds nothing to SourceBuilder: the URI goes to MediaPlayer unchanged, with the optional
 * User-Agent header.
 */
package com.bellafen.exoplayerlib.player;

import android.content.Context;
import android.net.Uri;

/**
 * 普通媒体文件（mp4 等）的播放资源
 */
public class ExtractorSourceBuilder extends ExoMediaPlayer.SourceBuilder {

    public ExtractorSourceBuilder(Context context, String userAgent, Uri uri) {
        super(context, userAgent, uri);
    }
}
