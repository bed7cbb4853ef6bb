/*
 * Appends the Manifest path when it is missing and keeps the DRM callback for callers to read.
 */
package com.bellafen.exoplayerlib.player;

import android.content.Context;
import android.net.Uri;

/**
 * Smooth Streaming 清单的播放资源；受保护内容的许可请求由 drmCallback 负责
 */
public class SmoothStreamingSourceBuilder extends ExoMediaPlayer.SourceBuilder {

    private final SmoothStreamingDrmCallback drmCallback;

    public SmoothStreamingSourceBuilder(Context context, String userAgent, String url,
            SmoothStreamingDrmCallback drmCallback) {
        // Case is ignored, so ".../x.ism/manifest" stays as given while ".../x.ism" becomes
        // ".../x.ism/Manifest".
        super(context, userAgent, Uri.parse(url.toLowerCase().endsWith("/manifest") ? url : url + "/Manifest"));
        this.drmCallback = drmCallback;
    }

    public SmoothStreamingDrmCallback getDrmCallback() {
        return drmCallback;
    }
}
