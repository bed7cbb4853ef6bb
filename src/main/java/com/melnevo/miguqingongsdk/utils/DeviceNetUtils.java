/*
 * Reads the device's current IP address and telephony device ID, and saves an activation code to
 * app-private shared preferences. The IP lookup uses the connectivity service's Wi-Fi and mobile
 * network state to choose where to read the address from. The three static methods share no state,
 * so they can be called in any order.
 */
package com.melnevo.miguqingongsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 获取设备网络地址和设备ID方法
 *
 */
public final class DeviceNetUtils {

    /**
     * 获取本机IP地址
     * @return
     */
    public static String getLocalIpAddress(Context context)
    {
        String result = null;
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is checked before mobile data, so its address wins whenever Wi-Fi is connected.
        NetworkInfo wifiNet = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNet = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        
        //检查wifi连接
        if (wifiNet.isConnected()) {
            WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);

            wifiManager.isWifiEnabled();

            WifiInfo wifiinfo= wifiManager.getConnectionInfo();
            int ipAddress = wifiinfo.getIpAddress();
            result = (ipAddress & 0xFF)+"."+((ipAddress >> 8 ) & 0xFF)+"."+((ipAddress >> 16 ) & 0xFF)+"."+(ipAddress >> 24 & 0xFF) ;
            return result;
        }
        
        
        //检查数据流量
        if (mobileNet != null && mobileNet.isAvailable()) {
          
           try {
               // The first non-loopback address on any interface is returned, in enumeration
               // order. It need not belong to the mobile interface and may be an IPv6 literal.
               for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                   NetworkInterface intf = en.nextElement();
                   for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                       InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                           return inetAddress.getHostAddress().toString();
                       }
                   }
               }
           } catch (SocketException ex) {
              ex.printStackTrace();
           }
        }
        
        // Null when Wi-Fi is not connected and either mobile is unavailable, no non-loopback
        // address exists, or the interface scan failed.
        return result;
    }

	/**
	 * 保存激活码
	 * @param context
	 * @param generateCode 新生成的激活码
	 */
	public static void saveActiveCode(Context context, String generateCode) {
		// A null context makes the call do nothing, and no error is reported.
		if(context != null) {
			// Mode 0 is Context.MODE_PRIVATE, and commit writes synchronously before returning.
			SharedPreferences settings = context.getSharedPreferences("mgqg_sdk_sp", 0);
			settings.edit().putString("mgqg_active_code", generateCode).commit();
		}
	}
	/**
	 * 获取deviceId
	 * @param context
	 * @return
	 */
	public static String getDeviceId2(Context context) {
		String deviceId = "";
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = telephonyManager.getDeviceId();
		// A missing, empty or whitespace-only ID is normalized to "", so callers never receive
		// null.
		if(deviceId == null || deviceId.trim().length() <= 0) {
			deviceId = "";
		}
		return deviceId;
	}
	
}
