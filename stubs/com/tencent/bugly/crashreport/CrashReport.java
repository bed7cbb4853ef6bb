// Stand-in for Tencent Bugly's crash reporter (com.tencent.bugly.crashreport.CrashReport). The
// real library (com.tencent.bugly:crashreport on Maven Central) uploads crashes to Tencent's
// servers, which cannot be reached here. This one keeps the last uncaught crash of the app in
// its files folder (bugly_last_crash.txt) and hands the crash on to the previous handler.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public final class CrashReport {

    private static final String TAG = "CrashReport";
    private static boolean initialized;
    private static boolean debug;
    private static String appId;

    private CrashReport() {
    }

    public static synchronized void initCrashReport(Context context, String appId, boolean isDebug) {
        CrashReport.appId = appId;
        CrashReport.debug = isDebug;
        if (initialized || context == null) {
            return;
        }
        initialized = true;
        final File crashFile = new File(context.getApplicationContext().getFilesDir(), "bugly_last_crash.txt");
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                try {
                    StringWriter writer = new StringWriter();
                    ex.printStackTrace(new PrintWriter(writer));
                    FileOutputStream out = new FileOutputStream(crashFile);
                    out.write(("thread: " + thread.getName() + "\n" + writer).getBytes("UTF-8"));
                    out.close();
                } catch (Exception e) {
                    Log.e(TAG, "could not save crash", e);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
        if (debug) {
            Log.d(TAG, "crash report on, app id " + appId);
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
