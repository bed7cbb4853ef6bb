/*
 * Dispatches each broadcast on its integer cmd extra. Command execution is posted onto the
 * service's workHandler, while remote fetch and channel sync go through the service's
 * startRemoteFetch and startChannelSync. The receiver keeps the service it acts for and reads
 * workHandler anew on each broadcast.
 */
package com.melvenia.business.DataSynchronization;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * 接收 "DataSynchronizationService" 广播，把同步工作交给服务的工作线程。
 * 广播的 cmd：1 执行所有待同步指令；2 取服务器数据（ids 为数据类型数组）；
 * 5 同步一个频道的数据（sync_id）
 */
class SyncCommandReceiver extends BroadcastReceiver {

    static final int CMD_EXECUTE_COMMANDS = 1;
    static final int CMD_FETCH_REMOTE = 2;
    static final int CMD_CHANNEL_SYNC = 5;

    private final DataSynchronizationService service;

    SyncCommandReceiver(DataSynchronizationService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing cmd extra defaults to 1, so a bare broadcast runs all pending commands.
        int cmd = intent.getIntExtra("cmd", CMD_EXECUTE_COMMANDS);
        switch (cmd) {
            case CMD_EXECUTE_COMMANDS:
                // workHandler is read once into a local. When it is null the command is dropped
                // rather than run on the receiving thread.
                Handler handler = service.workHandler;
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            DataSynchronizationService.executeAllCommands(service);
                        }
                    });
                }
                break;
            case CMD_FETCH_REMOTE:
                int[] ids = intent.getIntArrayExtra("ids");
                // A missing or empty ids array is ignored.
                if (ids != null && ids.length > 0) {
                    DataSynchronizationService.startRemoteFetch(service, ids);
                }
                break;
            case CMD_CHANNEL_SYNC:
                // A missing sync_id is passed on as 0.
                DataSynchronizationService.startChannelSync(service, intent.getIntExtra("sync_id", 0));
                break;
            // Other cmd values, such as 3 or 4, do nothing.
            default:
                break;
        }
    }
}
