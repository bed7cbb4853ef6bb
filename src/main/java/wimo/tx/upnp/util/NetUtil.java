/*
 * Static helpers that read the device's network state: interface addresses via
 * java.net.NetworkInterface, the Wi-Fi address via WifiManager, and the Wi-Fi connection state via
 * ConnectivityManager. The interface-address methods skip loopback addresses, log and swallow
 * socket errors, and return whatever they collected. When nothing matches, they return an empty
 * list or an empty string. intToIp turns the int address that WifiInfo reports into dotted text.
 */
package wimo.tx.upnp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * 网络连接判断工具类，提供ip等工具
 *
 */
public class NetUtil {
	private static final String TAG = "NetUtil";

	/**
	 * 获取已绑定的 IP 地址
	 * 
	 * @param IPv4
	 *            是否只需要 IPV4 的地址
	 * @return IP 地址集合
	 */
	public static List<String> getLocalIpAddress(boolean IPv4) {
		List<String> addrs = new ArrayList<String>();
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						// With IPv4 false, every non-loopback address is kept, IPv6 ones included;
						// with true, only 4-byte addresses pass.
						if (!IPv4 || inetAddress.getAddress().length == 4) { // ipv4
							Log.e(TAG, "find ip = " + inetAddress.getHostAddress().toString());
							addrs.add(inetAddress.getHostAddress()
									.toString());
						}
					}
				}
			}
		} catch (Exception ex) {
			// An error partway through returns the addresses found so far instead of failing.
			Log.e(TAG, ex.toString());
		}
		return addrs;
	}

	/**
	 * 获取已绑定以太网的 IPV4 地址
	 * 
	 * @return IP 地址，没有时返回""
	 */
	public static String getEthernetIpAddress() {
		String hostIp = "";
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			InetAddress ia = null;
			while (nis.hasMoreElements()) {
				NetworkInterface ni = (NetworkInterface) nis.nextElement();
				// Any interface whose name contains "eth" matches, so the first such interface in
				// enumeration order that has an IPv4 address decides the result.
				if (ni.getName().contains("eth")) {
					Enumeration<InetAddress> ias = ni.getInetAddresses();
					while (ias.hasMoreElements()) {
						ia = ias.nextElement();
						if (!ia.isLoopbackAddress()) {
							hostIp = ia.getHostAddress().toString();
							if (InetAddressUtils.isIPv4Address(hostIp)) {
								if (null == hostIp || "".equals(hostIp)
										|| "0.0.0.0".equals(hostIp)) {
									hostIp = "";
								}
								return hostIp;
							}
						}
					}
				}
			}
		} catch (SocketException ex) {
			Log.e(TAG, ex.toString());
		}
		return "";
	}

	/**
	 * 将整型的ip转换成字符串
	 * 
	 * @param i
	 *            int 整型的ip地址
	 * @return 返回字符串格式的ip地址
	 */
	public static String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	/**
	 * @param context
	 *            Context 应用程序环境
	 * @return ip地址(例如 192.168.1.100)
	 */
	public static String getIpAddr(Context context) {
		String ip = null;
		if (context != null) {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null) {
				WifiInfo wi = wifiManager.getConnectionInfo();
				ip = intToIp(wi.getIpAddress());
			} else {
				Log.e(TAG, "getIpAddr WifiManager is null");
			}
		} else {
			Log.e(TAG, "getIpAddr context is null");
		}
		Log.d(TAG, "getIpAddr ip:" + ip);
		return ip;
	}

	/*
	 * @param context Context 应用程序环境
	 * @return 是否已经连接上网络
	 */
	public static boolean checkConnectWifi(Context context) {
		// context must not be null; any state other than CONNECTED returns false, and only
		// DISCONNECTED is logged.
		ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State state = wifi.getState();
		if (state == NetworkInfo.State.CONNECTED) {
			Log.i(TAG, "wifi has connected");
			return true;
		} else if (state == NetworkInfo.State.DISCONNECTED) {
			Log.i(TAG, "wifi disconnect");
		}
		return false;
	}

	/**
	 * 获取已绑定的 IPV4 地址，如此类型没有绑定设备地址，返回""，
	 * 如果绑定多个相同类型的 ip，以“；”分隔多个地址，调用 NetUtil.getIpAddr() 获取主要绑定的 IP 地址
	 * 
	 * @return String ip地址(例如 192.168.1.100)
	 */
	public static String getAllIpAddr() {
		String localIp = "";
		try {
			Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces();
			boolean isFirst = true;
			while (en.hasMoreElements()) {
				NetworkInterface intf = en.nextElement();
				Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
				while (enumIpAddr.hasMoreElements()) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						String ip = inetAddress.getHostAddress().toString();
						if (InetAddressUtils.isIPv4Address(ip)) {
							// IPv4 addresses are joined with ";" in enumeration order with no
							// trailing separator, so two addresses a and b give "a;b".
							if (isFirst) {
								isFirst = false;
								localIp = ip;
							} else {
								localIp += ";" + ip;
							}
						}
					}
				}
			}
		} catch (SocketException ex) {
			Log.e(TAG, ex.toString());
		}
		return localIp;
	}
}
