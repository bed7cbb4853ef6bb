/*
 * Wraps Context calls that start activities and services or register and unregister receivers.
 * Null arguments and exceptions from the system end in false or null instead of a crash, and
 * caught exceptions have their stack trace printed. AppUtils.openUrl relies on the boolean that
 * startActivity returns.
 */
package com.brinevik.core.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * 启动界面、服务和注册广播时捕获异常，避免因系统限制导致崩溃
 */
public class ContextUtils {

    private ContextUtils() {
    }

    /**
     * 启动Activity；context不是Activity时自动加上FLAG_ACTIVITY_NEW_TASK
     *
     * @return 是否启动成功
     */
    public static boolean startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        try {
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-Activity context, such as the Application or a
                // Service, requires NEW_TASK; the flag is added to the caller's Intent object and
                // stays on it after the call.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 启动Service；系统不允许在后台启动时返回null
     */
    public static ComponentName startService(Context context, Intent intent) {
        if (context == null || intent == null) {
            return null;
        }
        try {
            // Returns the component the system reports for the service. Caught exceptions include
            // the IllegalStateException that newer Android versions throw when a background app
            // starts a service.
            return context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 注册只在本应用内使用的广播接收器（系统广播仍可收到）
     *
     * @return 匹配的粘性广播，没有或注册失败时为null
     */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (context == null || receiver == null || filter == null) {
            return null;
        }
        try {
            // From API 33 the system requires an export flag for receivers like this;
            // RECEIVER_NOT_EXPORTED means other apps cannot send to it. Older systems use the
            // plain two-argument call.
            if (Build.VERSION.SDK_INT >= 33) {
                return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            }
            return context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 注销广播接收器；未注册时忽略
     */
    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException;
            // catching it makes a second unregister harmless.
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
