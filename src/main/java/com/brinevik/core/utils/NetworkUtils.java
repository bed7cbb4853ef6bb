/*
 * Tracks connectivity for the app. init stores a context, takes a first snapshot into sCurrentInfo
 * and registers a single CONNECTIVITY_ACTION receiver. Each broadcast re-reads the active
 * NetworkInfo, replaces the snapshot and notifies listeners only if availability or type changed.
 * isNetworkAvailable, getNetworkType, isWifi and getDownLoadBuffer read the system live, while
 * getNetInfo returns the cached snapshot. Without init, getContext falls back to
 * App.getApplication() and no listener is ever called.
 */
package com.brinevik.core.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.brinevik.core.App;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态工具：init后监听系统网络变化，并通知注册的监听者
 */
public class NetworkUtils {
    /** 网络类型：无网络或未知 */
    public static final int NETWORK_TYPE_NONE = 0;
    /** 网络类型：WIFI（与ConnectivityManager.TYPE_WIFI的值相同） */
    public static final int NETWORK_TYPE_WIFI = 1;
    /**
     * Set by toNetworkType from the mobile subtype.
     */
    public static final int NETWORK_TYPE_2G = 2;
    public static final int NETWORK_TYPE_3G = 3;
    public static final int NETWORK_TYPE_4G = 4;

    /**
     * 网络状态变化监听
     */
    public interface NetworkListener {
        /**
         * @param isNetworkAvailable 当前是否有可用网络
         * @param netInfo            当前网络信息
         */
        void onNetworkStatusChanged(boolean isNetworkAvailable, NetInfo netInfo);
    }

    /**
     * 一次网络状态的快照
     */
    public static class NetInfo {
        /** 是否已连接 */
        public boolean isAvailable;
        /** NETWORK_TYPE_NONE / WIFI / 2G / 3G / 4G */
        public int networkType;
        /** 系统的网络类型名称，例如 "WIFI"、"MOBILE" */
        public String typeName;
        /** 移动网络子类型名称，例如 "LTE" */
        public String subtypeName;

        public boolean isWifi() {
            return networkType == NETWORK_TYPE_WIFI;
        }

        @Override
        public String toString() {
            return "NetInfo{isAvailable=" + isAvailable + ", networkType=" + networkType
                    + ", typeName=" + typeName + ", subtypeName=" + subtypeName + "}";
        }
    }

    /**
     * Holds the application context when one exists, so this static field does not keep the
     * caller's Activity.
     */
    private static Context sContext;
    /**
     * Replaced wholesale, never modified in place, by init and each broadcast. It is null until
     * init runs.
     */
    private static NetInfo sCurrentInfo;
    private static BroadcastReceiver sReceiver;
    /**
     * Guarded by its own monitor, not the class lock that init takes.
     */
    private static final List<NetworkListener> sListeners = new ArrayList<NetworkListener>();

    private NetworkUtils() {
    }

    /**
     * 开始监听网络变化（重复调用只注册一次）
     */
    public static synchronized void init(Context context) {
        // The context and snapshot are refreshed on every init call, while the null check below
        // keeps receiver registration to one.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sCurrentInfo = readNetInfo(sContext);
        if (sReceiver == null) {
            sReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    onConnectivityChanged();
                }
            };
            ContextUtils.registerReceiver(sContext, sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * The listeners are called only when availability or the network type actually changes, so
     * the sticky broadcast delivered at registration does not report a change.
     */
    private static void onConnectivityChanged() {
        NetInfo newInfo = readNetInfo(getContext());
        NetInfo oldInfo = sCurrentInfo;
        sCurrentInfo = newInfo;
        // Only isAvailable and networkType are compared, so a change of typeName or subtypeName
        // within the same type class updates the snapshot silently. A null oldInfo always
        // notifies.
        if (oldInfo != null && oldInfo.isAvailable == newInfo.isAvailable
                && oldInfo.networkType == newInfo.networkType) {
            return;
        }
        List<NetworkListener> listeners;
        synchronized (sListeners) {
            // Listeners are copied under the lock and called outside it. A callback can therefore
            // add or remove listeners without a ConcurrentModificationException, and those changes
            // apply from the next broadcast.
            listeners = new ArrayList<NetworkListener>(sListeners);
        }
        for (NetworkListener listener : listeners) {
            try {
                listener.onNetworkStatusChanged(newInfo.isAvailable, newInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void addNetworkListener(NetworkListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (sListeners) {
            // Duplicates are ignored, so each listener is called once per change.
            if (!sListeners.contains(listener)) {
                sListeners.add(listener);
            }
        }
    }

    public static void removeNetworkListener(NetworkListener listener) {
        synchronized (sListeners) {
            sListeners.remove(listener);
        }
    }

    private static Context getContext() {
        return sContext != null ? sContext : App.getApplication();
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            // Any exception from the system service turns into null, which callers treat as no
            // network.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    private static NetInfo readNetInfo(Context context) {
        NetInfo info = new NetInfo();
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        // A connected network that is neither WiFi nor mobile gives isAvailable true with
        // networkType NETWORK_TYPE_NONE. typeName and subtypeName are "" when there is no active
        // network.
        info.isAvailable = networkInfo != null && networkInfo.isConnected();
        info.networkType = toNetworkType(networkInfo);
        info.typeName = networkInfo == null ? "" : networkInfo.getTypeName();
        info.subtypeName = networkInfo == null ? "" : networkInfo.getSubtypeName();
        return info;
    }

    @SuppressWarnings("deprecation")
    private static int toNetworkType(NetworkInfo networkInfo) {
        // Disconnected is checked first, so an inactive WiFi or mobile network never reports its
        // type.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return NETWORK_TYPE_NONE;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_TYPE_WIFI;
        }
        if (networkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_TYPE_NONE;
        }
        // LTE is the only subtype mapped to 4G. A subtype not listed here falls through to the
        // name check below.
        switch (networkInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_TYPE_4G;
            default:
                // TD-SCDMA is reported by name only on many devices.
                String subtypeName = networkInfo.getSubtypeName();
                // Names are compared ignoring case. Any other unlisted subtype yields
                // NETWORK_TYPE_NONE.
                if ("TD-SCDMA".equalsIgnoreCase(subtypeName) || "WCDMA".equalsIgnoreCase(subtypeName)
                        || "CDMA2000".equalsIgnoreCase(subtypeName)) {
                    return NETWORK_TYPE_3G;
                }
                return NETWORK_TYPE_NONE;
        }
    }

    /**
     * 当前是否有可用网络（实时读取）
     */
    public static boolean isNetworkAvailable() {
        NetworkInfo networkInfo = getActiveNetworkInfo(getContext());
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 当前是否是WIFI连接
     */
    public static boolean isWifi() {
        return getNetworkType() == NETWORK_TYPE_WIFI;
    }

    /**
     * 当前网络类型：0无网络或未知，1 WIFI，2 2G，3 3G，4 4G
     */
    public static int getNetworkType() {
        return toNetworkType(getActiveNetworkInfo(getContext()));
    }

    /**
     * 最近一次读取的网络信息
     */
    public static NetInfo getNetInfo() {
        NetInfo info = sCurrentInfo;
        // Before init this builds a fresh snapshot on each call without storing it.
        return info != null ? info : readNetInfo(getContext());
    }

    /**
     * 下载缓冲区大小（字节），按网络快慢决定：WIFI和4G 32K，3G 16K，其他 8K
     */
    public static int getDownLoadBuffer() {
        // Reads the type live. For example, 3G gives 16 * 1024 = 16384 bytes, while 2G and NONE
        // both fall to 8192.
        switch (getNetworkType()) {
            case NETWORK_TYPE_WIFI:
            case NETWORK_TYPE_4G:
                return 32 * 1024;
            case NETWORK_TYPE_3G:
                return 16 * 1024;
            default:
                return 8 * 1024;
        }
    }
}
