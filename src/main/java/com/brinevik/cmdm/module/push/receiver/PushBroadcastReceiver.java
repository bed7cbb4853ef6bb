/*
 * Keeps the push service running. On each time-tick broadcast it scans the running services for
 * PushService and starts it if it is absent, and on boot completion it starts it directly. Both
 * paths do nothing when notices are turned off in AppPreferences. A SecurityException from either
 * path is caught and printed.
 */
package com.brinevik.cmdm.module.push.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinevik.cmdm.module.push.PushService;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.core.log.PrintLog;

import java.util.List;

/**
 * 配合push服务使用的广播接收者
 */
public class PushBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(AppPreferences.isReceiveNotice()){
            try {
                // 每分钟检查push服务是否在运行
                if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                    ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

                    boolean isPushServiceRunning = false;
                    // Integer.MAX_VALUE asks for every running service so the search is not cut
                    // off early.
                    List<ActivityManager.RunningServiceInfo> runningService = myManager
                            .getRunningServices(Integer.MAX_VALUE);
                    for (int i = 0; i < runningService.size(); i++) {
                        // Matching uses the fully qualified class name, so it follows the class if
                        // it is renamed or moved.
                        if (PushService.class.getName().equals(runningService.get(i).service.getClassName())) {
                            isPushServiceRunning = true;
                        }
                    }

                    PrintLog.e("PushBroadcastReceiver", String.format("mqtt push service running status:%b",isPushServiceRunning));
                    if(!isPushServiceRunning){
                        PushService.actionStart(context);
                    }
                }

                // Checked separately from the tick branch, so a boot broadcast starts the service
                // without the running-services scan.
                if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
                    PrintLog.e("PushBroadcastReceiver", "手机开机了，启动push服务....");
                    PushService.actionStart(context);
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }
}
