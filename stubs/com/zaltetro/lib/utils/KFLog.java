// Stand-in for the KeFu chat library's logger (com.zaltetro.lib.utils.KFLog); writes to logcat.
package com.zaltetro.lib.utils;

import android.util.Log;

public final class KFLog {

    private static final String TAG = "KFLog";

    private KFLog() {
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
