// Stand-in for the "Maa" FDN traffic-proxy SDK's logger (com.albetor.sdk.util.LogUtil), which no
// registry serves; writes to logcat under the tag set by setTag.
package com.albetor.sdk.util;

import android.util.Log;

public final class LogUtil {

    private static String tag = "FDN";

    private LogUtil() {
    }

    public static void setTag(String newTag) {
        if (newTag != null && newTag.length() > 0) {
            tag = newTag;
        }
    }

    public static String getTag() {
        return tag;
    }

    public static void error(String logTag, String message, Throwable throwable) {
        Log.e(logTag != null ? logTag : tag, message, throwable);
    }
}
