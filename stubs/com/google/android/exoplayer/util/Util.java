// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer), which Maven Central does not serve
// (r1.5.x checked by name). Written from the calls of com.bellafen.exoplayerlib; playback itself is
// done by ExoMediaPlayer over android.media.MediaPlayer.
// Helpers: the API level, the user agent sent with media requests, and the kind of stream a
// file name stands for.
package com.google.android.exoplayer.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class Util {

    public static final int SDK_INT = Build.VERSION.SDK_INT;

    /** DASH manifest (.mpd). */
    public static final int TYPE_DASH = 0;
    /** Smooth Streaming manifest (.ism, .isml). */
    public static final int TYPE_SS = 1;
    /** HLS playlist (.m3u8). */
    public static final int TYPE_HLS = 2;
    /** Any other file, read by an extractor. */
    public static final int TYPE_OTHER = 3;

    private Util() {
    }

    /** "applicationName/versionName (Linux;Android release) ExoPlayerLib/1.5.x". */
    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            String packageName = context.getPackageName();
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        } catch (RuntimeException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE
                + ") ExoPlayerLib/1.5.x";
    }

    /** The kind of stream by the file name's ending; TYPE_OTHER for null or anything else. */
    public static int inferContentType(String fileName) {
        if (fileName == null) {
            return TYPE_OTHER;
        }
        String lower = fileName.toLowerCase();
        if (lower.endsWith(".mpd")) {
            return TYPE_DASH;
        } else if (lower.endsWith(".ism") || lower.endsWith(".isml") || lower.endsWith(".ism/manifest")
                || lower.endsWith(".isml/manifest")) {
            return TYPE_SS;
        } else if (lower.endsWith(".m3u8")) {
            return TYPE_HLS;
        }
        return TYPE_OTHER;
    }
}
