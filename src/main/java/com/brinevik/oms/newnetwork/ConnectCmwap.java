/*
 * Keeps one shared flag recording whether the last check found the device on a mobile access
 * point. connect and connectByCmNet set it from NetworkTypeDetector, disConnect clears it, and
 * isConnected reads it.
 */
package com.brinevik.oms.newnetwork;

import com.brinevik.constant.NetworkType;
import com.brinevik.framwork.network.NetworkTypeDetector;

/**
 * 移动网络的接入：程序不能自己切换接入点，只能查看当前接在哪个接入点上。
 * 断开时忘记记下的接入状态。
 */
public class ConnectCmwap {

    private static final ConnectCmwap INSTANCE = new ConnectCmwap();

    /**
     * volatile so that a result set on a background thread is seen by isConnected on any other
     * thread.
     */
    private volatile boolean connected = false;

    private ConnectCmwap() {
    }

    public static ConnectCmwap getInstance() {
        return INSTANCE;
    }

    /** 当前是否接在 CMWAP 接入点上 */
    public boolean connect() {
        connected = NetworkTypeDetector.getCurrentType() == NetworkType.CMWAP;
        return connected;
    }

    /** 当前是否接在移动网络（CMNET 或 CMWAP）上 */
    public boolean connectByCmNet() {
        NetworkType type = NetworkTypeDetector.getCurrentType();
        connected = type == NetworkType.CMNET || type == NetworkType.CMWAP;
        return connected;
    }

    public void disConnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
