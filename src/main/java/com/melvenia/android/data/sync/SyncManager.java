/*
 * Records when a sync round ended and broadcasts ACTION_SYNC_FINISH with cmd 1 so listeners can
 * reload; getLastFinishTime exposes that moment.
 */
package com.melvenia.android.data.sync;

import android.content.Context;
import android.content.Intent;

import com.melvenia.app.CmdmApplication;

/**
 * 数据同步的通知：一轮待同步指令执行完后广播 "DataSynchronizationServiceFinish"（cmd 1），
 * 界面据此刷新本地数据
 */
public class SyncManager {

    public static final String ACTION_SYNC_FINISH = "DataSynchronizationServiceFinish";
    public static final int CMD_COMMANDS_DONE = 1;

    private static long lastFinishTime;

    public static void onSyncFinished() {
        // The time is stored even when there is no context and so no broadcast.
        lastFinishTime = System.currentTimeMillis();
        Context context = CmdmApplication.getAppcationContext();
        if (context != null) {
            Intent intent = new Intent(ACTION_SYNC_FINISH);
            intent.putExtra("cmd", CMD_COMMANDS_DONE);
            context.sendBroadcast(intent);
        }
    }

    /** 上一轮同步完成的时间，未同步过为0 */
    public static long getLastFinishTime() {
        return lastFinishTime;
    }
}
