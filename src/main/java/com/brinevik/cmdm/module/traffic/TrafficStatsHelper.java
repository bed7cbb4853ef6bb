/*
 * Reads the app's own network byte and packet counters from Android's TrafficStats. Each public
 * getter first resolves a UID through getProcessesUID and then reads one TrafficStats counter for
 * it. getProcessesUID finds the running process whose name matches the application's process name.
 * When the UID cannot be found or the platform reports UNSUPPORTED, every getter returns 0 instead
 * of an error value. The packet getters also need API level HONEYCOMB_MR1 or newer.
 */
package com.brinevik.cmdm.module.traffic;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.TrafficStats;
import android.os.Build;

import java.util.List;

/**
 * Tool for access TrafficStats apis.
 */
public class TrafficStatsHelper {

    /**
     * Get UID Received bytes.
     */
    public static long getUidRxBytes(Context context) {
        // The UID is looked up again on every call; nothing is cached between the four getters.
        int uid = getProcessesUID(context);
        long result = 0;
        // A failed lookup (-1) and an unsupported counter both give 0, so callers cannot tell "no
        // traffic" from "no data".
        if (uid != -1) {
            long temp = TrafficStats.getUidRxBytes(uid);
            // Filtering UNSUPPORTED keeps that negative sentinel out of the start and end
            // differences that callers compute.
            if (temp != TrafficStats.UNSUPPORTED) {
                result = temp;
            }
        }

        return result;
    }

    /**
     * Get UID Received packets count.
     *
     * @return count.
     */
    public static long getUidRxPackets(Context context) {
        int uid = getProcessesUID(context);
        long result = 0;

        // Below HONEYCOMB_MR1 this returns 0 even when the UID is valid, because the packet
        // counters are read only on that level or newer.
        if (uid != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            long temp = TrafficStats.getUidRxPackets(uid);
            if (temp != TrafficStats.UNSUPPORTED) {
                result = temp;
            }
        }
        return result;
    }
    
    
    /**
     * Get UID transmitted bytes.
     */
    public static long getUidTxBytes(Context context) {
        int uid = getProcessesUID(context);
        long result = 0;
        if (uid != -1) {
            long temp = TrafficStats.getUidTxBytes(uid);
            if (temp != TrafficStats.UNSUPPORTED) {
                result = temp;
            }
        }

        return result;
    }

    /**
     * Get UID transmitted packets count.
     *
     * @return count.
     */
    public static long getUidTxPackets(Context context) {
        int uid = getProcessesUID(context);

        long result = 0;
        // This is the same API-level gate as in getUidRxPackets, so on older platforms both packet
        // counts stay 0.
        if (uid != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            long temp = TrafficStats.getUidTxPackets(uid);
            if (temp != TrafficStats.UNSUPPORTED) {
                result = temp;
            }
        }

        return result;
    }

    /**
     * Get current process UID.
     *
     * @param context your app context.
     * @return UID, if anything error, return -1.
     */
    private static int getProcessesUID(Context context) {
        if (null == context) {
            return -1;
        }

        // The result of getRunningAppProcesses is used directly; only the returned list is checked
        // for null.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ApplicationInfo info = context.getApplicationInfo();
        //Find the running process whose name matches this app's process name
        List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
        // A null process list is treated the same as "process not found".
        if (null == procList) {
            return -1;
        }

        // The first matching entry wins. Entries with a null info or a null process name are
        // skipped rather than ending the search.
        for (ActivityManager.RunningAppProcessInfo processInfo : procList) {
            if (null != processInfo
                    && null != processInfo.processName
                    && processInfo.processName.equals(info.processName)) {
                return processInfo.uid;
            }
        }

        // This is reached when no running process has the application's process name.
        return -1;
    }

}
