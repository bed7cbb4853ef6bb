/*
 * Static on/off switch for the background sync service: start clears the cancelled flag and starts
 * the service, cancelAll sets the flag and stops the service, and isCancelled exposes the flag.
 */
package com.melvenia.android.dataSynchronization;

import android.content.Context;
import android.content.Intent;

import com.melvenia.app.CmdmApplication;

/**
 * 后台数据同步的开关：启动、停止同步服务（business.DataSynchronization.DataSynchronizationService）
 */
public class DataSynchronizer {

    /** 同步服务的类名 */
    static final String SERVICE_CLASS = "com.melvenia.business.DataSynchronization.DataSynchronizationService";

    /**
     * volatile so that a flag set on one thread is seen by work running on another.
     */
    private static volatile boolean cancelled = false;

    private DataSynchronizer() {
    }

    /** 启动后台同步 */
    public static void start(Context context) {
        cancelled = false;
        context.startService(serviceIntent(context));
    }

    /** 停止后台同步：停止同步服务，之后检查 isCancelled 的同步任务不再继续 */
    public static void cancelAll() {
        cancelled = true;
        Context context = CmdmApplication.getAppcationContext();
        if (context != null) {
            context.stopService(serviceIntent(context));
        }
    }

    public static boolean isCancelled() {
        return cancelled;
    }

    private static Intent serviceIntent(Context context) {
        // Targets the service by its class-name string within this app's package, with no
        // compile-time reference to the class.
        return new Intent().setClassName(context.getPackageName(), SERVICE_CLASS);
    }
}
