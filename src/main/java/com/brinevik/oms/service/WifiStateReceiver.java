/*
 * Reacts to WiFi network state broadcasts and starts a background WiFi check only when the state
 * moves to CONNECTED. It uses lastNetStatus on NetManageService to skip repeated states.
 */
package com.brinevik.oms.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.melvenia.async.BackgroundExecutor;

/**
 * WiFi连接状态变化：变为已连接时检查WiFi能否上网（只在状态改变时检查一次）
 */
class WifiStateReceiver extends BroadcastReceiver {

    private final NetManageService service;

    WifiStateReceiver(NetManageService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (info == null || info.getState() == service.lastNetStatus) {
            return;
        }
        // Stored before the CONNECTED test so that any change, including to DISCONNECTED, resets
        // the comparison. The next CONNECTED then differs and triggers a check.
        service.lastNetStatus = info.getState();
        if (info.getState() == NetworkInfo.State.CONNECTED) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    service.checkWifiNetwork();
                }
            });
        }
    }
}
