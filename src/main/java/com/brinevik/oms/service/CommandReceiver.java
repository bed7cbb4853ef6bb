/*
 * Dispatches each command broadcast to the shared NetManageService by its integer cmd extra. The
 * network checks and both connect commands are handed to BackgroundExecutor, while disconnecting
 * on WiFi and reporting service status run directly inside onReceive.
 */
package com.brinevik.oms.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvenia.async.BackgroundExecutor;

/**
 * 网络管理服务的命令（"NetManageService.NetCommandBroadCast"，extra "cmd"）：
 * 1 检查网络，2 接入CMWAP，3 接入CMNET，4 在WiFi下断开移动接入，5 报告服务在运行，6 检查WiFi
 */
class CommandReceiver extends BroadcastReceiver {

    private final NetManageService service;

    CommandReceiver(NetManageService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing cmd extra reads as -1 and, like any unknown code, falls through to default and
        // is ignored.
        switch (intent.getIntExtra("cmd", -1)) {
            case 1:
                BackgroundExecutor.execute(new NetCheckTask(service));
                break;
            case 2:
                BackgroundExecutor.execute(new CmwapConnectTask(service));
                break;
            case 3:
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        service.connectCmnet();
                    }
                });
                break;
            case 4:
                // Cases 4 and 5 are called inline, on the thread that delivers the broadcast, so
                // these service calls must stay short.
                service.disconnectOnWifi();
                break;
            case 5:
                service.broadcastServiceStatus();
                break;
            case 6:
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        service.checkWifiNetwork();
                    }
                });
                break;
            default:
                break;
        }
    }
}
