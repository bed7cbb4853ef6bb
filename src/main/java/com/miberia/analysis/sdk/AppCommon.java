/*
 * Gathers device and app details into a flat string map for the client-data report, then signs
 * them. The signature is the MD5 that CommonUtil.map2String computes over the sorted entries. It
 * is stored under skyWalkerSign once the other keys are filled.
 */
package com.miberia.analysis.sdk;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppCommon {
    public static String UserIdentifier = "userid";
    public AppCommon() {

    }

    /**
     * 获取客户端数据
     * 
     * @param context
     * @return
     */
    public static Map<String, String> getClientDataMap(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        Map<String, String> map = new HashMap<String, String>();
        // A single outer try: an exception at any put skips the remaining ones, yet the map is
        // still signed and returned with the entries set so far.
        try {
            map.put("_json", "0");// 服务端返回的数据是否要带json转义
            map.put("sdk_version", UmsConstants.SDK_VERSION);// 采集的sdk的版本
            map.put("appkey", CommonUtil.getAppKey(context));// 应用的appKey
            map.put("promotionkey", CommonUtil.getPromotionKey(context));// 推广渠道
            map.put("skywalkercode", CommonUtil.getSkywalkerCode(context));// 识别码
            map.put("deviceid", CommonUtil.getDeviceID(context));// 设备deviceId
            try {
                // String concatenation turns a null subscriber ID into the text "null", the same
                // value written when permission is denied.
                map.put("imsi", tm.getSubscriberId() + "");// 运营商信息
            } catch (SecurityException e) {
                map.put("imsi", "null");
            }
            map.put("wifissid", wifiManager.getConnectionInfo().getSSID()); //wifi SSID
            map.put("modulename", Build.PRODUCT);// 产品名
            map.put("model", Build.MODEL);// 手机型号
            map.put("isRoot", CommonUtil.isRoot() + "");// 是否root
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // 用于生成签名
        String md5SignCode = CommonUtil.map2String(map);
        map.put("skyWalkerSign", md5SignCode);

        return map;
    }

    public static String createSignCode(Map map) {

        // 排序
        List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(map.entrySet());
        Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return (o1.getKey()).compareTo(o2.getKey());
            }
        });

        return "";

    }
}
