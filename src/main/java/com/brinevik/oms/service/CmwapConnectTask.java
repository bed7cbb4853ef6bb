/*
 * Runs one CMWAP attempt off the receiving thread, recording the attempt and its result on the
 * shared NetManageService before broadcasting it.
 */
package com.brinevik.oms.service;

import com.brinevik.constant.NetworkType;
import com.brinevik.oms.newnetwork.ConnectCmwap;

/**
 * 后台接入CMWAP，记下并广播结果（1 成功，2 失败）
 */
class CmwapConnectTask implements Runnable {

    private final NetManageService service;

    CmwapConnectTask(NetManageService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.connectCmwap == null) {
            service.connectCmwap = ConnectCmwap.getInstance();
        }
        service.connectAttempted = true;
        // Holds -1 while tryConnectCmwap runs, so the previous result is not left in place during
        // the attempt.
        service.connectResult = -1;
        service.connectResult = service.tryConnectCmwap();
        service.broadcastStatus(service.connectResult, NetworkType.CMWAP);
    }
}
