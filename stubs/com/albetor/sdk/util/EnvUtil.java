// Stand-in for the "Maa" FDN traffic-proxy SDK's environment holder (com.albetor.sdk.util.EnvUtil),
// which no registry serves: it keeps the application context of the last start and counts the
// start retries, which stop after MAX_RETRIES.
package com.albetor.sdk.util;

import android.content.Context;

public final class EnvUtil {

    public static final int MAX_RETRIES = 3;

    private static Context context;
    private static int retries;

    private EnvUtil() {
    }

    public static synchronized void setContext(Context newContext) {
        context = newContext == null ? null : newContext.getApplicationContext();
    }

    public static synchronized Context getContext() {
        return context;
    }

    /** Counts one more retry; true when there is no context or the retries are used up. */
    public static synchronized boolean shouldSkipRetry() {
        if (context == null || retries >= MAX_RETRIES) {
            return true;
        }
        retries++;
        return false;
    }

    /** A successful start gives the next failure its retries again. */
    public static synchronized void resetRetries() {
        retries = 0;
    }
}
