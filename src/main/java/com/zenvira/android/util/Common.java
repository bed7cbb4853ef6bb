/*
 * Static helpers for an analytics agent: they read key, secret and channel values from the
 * manifest meta-data, report the network type, hash the app's signing certificate, convert between
 * bytes and hex, and build the server URL. A static initializer runs once when the class loads. It
 * starts one background HandlerThread, and getHandler hands out a Handler bound to that thread's
 * looper so callers can post work off their own thread. The upload limit is mutable static state
 * shared by every caller through its getter and setter.
 */
package com.zenvira.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;

import com.zenvira.android.MobileAgent;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Common {

	/**
	 * Four-digit year, then two digits each for month, day, 24-hour hour, minute and second: 14
	 * digits with no separators.
	 */
	public static final SimpleDateFormat TIMESTAMP_DF = new SimpleDateFormat(
			"yyyyMMddHHmmss");

	public static final String TAG = "MobileAgent";

	//session 时间间隔
	public static final Long SESSION_TIME = 15 * 1000L;
	/**
	 * 20 * 60 * 1000 = 1,200,000 ms, or 20 minutes. Unlike SESSION_TIME it is not final, so other
	 * code can change it at runtime.
	 */
	public static long DURATION_TIME = 20 * 60 * 1000L;

	public static final boolean IS_HTTPS = false;

	public static final String MY_KEY = "mobileagent";

	/**
	 * Set once by the static initializer and only read afterwards through getHandler.
	 */
	private static Handler handler = null;
	public static final String PREFIX = "mobile_agent_";

	private Common() {
	}

	/**
	 * Each byte is masked with 0xFF so a negative byte gives two digits from 00 to FF instead of a
	 * sign-extended value. A single digit is padded with a leading zero. Example: {0x0A, (byte)
	 * 0xFF} gives "0AFF". An empty array gives "".
	 */
	public static String byte2hex(byte[] b) {
		String hs = "";
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			stmp = (java.lang.Integer.toHexString(b[n] & 0XFF));
			if (stmp.length() == 1)
				hs = hs + "0" + stmp;
			else
				hs = hs + stmp;

		}
		return hs.toUpperCase();
	}

	/**
	 * Checks the permission against this app's own package, and is true only when the result is
	 * PERMISSION_GRANTED.
	 */
	public static boolean checkPermission(Context context, String permission) {
		PackageManager pm = context.getPackageManager();
		if (pm.checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		return true;
	}

	/**
	 * Looks up the APPSECRET meta-data of this package. A missing value, or any exception while
	 * reading, is logged, and the method then returns the fixed default below.
	 */
	public static String getAppSecret(Context context) {
		try {
			String appID = context.getPackageName();
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(appID, PackageManager.GET_META_DATA);
			if (ai != null) {
				String value = ai.metaData.getString("APPSECRET");
				if (value != null) {
					return value;
				} else {
					MobileAgentLog
							.i(TAG,
									"Could not read appSecret meta-data from AndroidManifest.xml.");
				}
			}
		} catch (Exception e) {
			MobileAgentLog
					.i(TAG,
							"Could not read appSecret meta-data from AndroidManifest.xml.");
		}
		return "00000000000000000000000000000000";
	}

	/**
	 * Same lookup as getAppSecret, for the APPKEY entry, with the same fixed default.
	 */
	public static String getAppkey(Context context) {
		try {
			String appID = context.getPackageName();
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(appID, PackageManager.GET_META_DATA);
			if (ai != null) {
				String value = ai.metaData.getString("APPKEY");
				if (value != null) {
					return value;
				} else {
					MobileAgentLog
							.i(TAG,
									"Could not read APPKEY meta-data from AndroidManifest.xml.");
				}
			}
		} catch (Exception e) {
			MobileAgentLog.i(TAG,
					"Could not read APPKEY meta-data from AndroidManifest.xml.");
		}
		return "00000000000000000000000000000000";
	}

	public static String getChannel(Context context) {
		String channel = "Unknown";
		try {
			String appID = context.getPackageName();
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(appID, PackageManager.GET_META_DATA);
			// Unlike the key and secret lookups, this one checks that the meta-data bundle exists,
			// so a manifest without meta-data just keeps "Unknown".
			if (ai != null && ai.metaData != null) {
				String value = ai.metaData.getString("CHANNEL");
				if (value != null) {
					channel = value;
				} else {
					MobileAgentLog
							.i(TAG,
									"Could not read CHANNEL meta-data from AndroidManifest.xml.");
				}
			}
		} catch (Exception e) {
			MobileAgentLog.i(TAG,
					"Could not read CHANNEL meta-data from AndroidManifest.xml.");
		}
		return channel;
	}

	public static String getCurrentTimeString() {
		return TIMESTAMP_DF.format(new Date());
	}

	public static Handler getHandler() {
		return handler;
	}

	/**
	 * Returns {type, mobile subtype}; both stay "Unknown" without ACCESS_NETWORK_STATE. Wi-Fi is
	 * checked first, so when Wi-Fi and mobile are both connected the result is {"Wi-Fi",
	 * "Unknown"}.
	 */
	public static String[] getNetworkType(Context context) {
		String netType[] = new String[2]; // 网络类型, 移动网络子类型

		netType[0] = "Unknown";
		netType[1] = "Unknown";
		if (!Common
				.checkPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
			netType[0] = "Unknown";
			return netType;
		}
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			netType[0] = "Unknown";
		} else {
			NetworkInfo info = connectivity
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (info.getState() == NetworkInfo.State.CONNECTED) {
				netType[0] = "Wi-Fi"; // WIFI
			} else {
				NetworkInfo inf = connectivity
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (inf != null && inf.getState() == NetworkInfo.State.CONNECTED) {
					netType[0] = "2G/3G"; // 2G/3G
					netType[1] = inf.getSubtypeName();
				}
			}
		}
		return netType;
	}

	/**
	 * Hashes only the first signing certificate. Returns null if anything fails.
	 */
	public static String getSingInfo(Context ctx) {
		String sessionID = null;
		try {
			String appID = ctx.getPackageName();
			PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(
					appID, PackageManager.GET_SIGNATURES);
			Signature[] signs = packageInfo.signatures;
			sessionID = parseSignature(signs[0].toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sessionID;
	}

	/**
	 * MY_KEY reversed (11 characters) plus five digits gives 16 characters. As ASCII that is 16
	 * bytes, a valid AES key length for StorageUtil's ciphers.
	 */
	public static String getStoreKey() {
		return new StringBuffer(Common.MY_KEY).reverse().append("12345")
				.toString();
	}

	/**
	 * Starts at 100. The setter ignores zero and negative values, so the limit stays positive.
	 */
	private static int uploadLimit = 100;

	public static int getStoreUpLimit() {
		return uploadLimit;
	}

	/**
	 * The trailing slash lets callers append a relative path directly.
	 */
	public static String getURL() {
		return "http://" + MobileAgent.getServerAddress()
				+ "/MobileAgentServer/";
	}

	/**
	 * The inverse of byte2hex. Returns null for null or odd-length input. Each two-character pair
	 * is parsed in base 16 and cast, so "FF" gives 255 and then (byte) -1. A non-hex pair throws
	 * NumberFormatException.
	 */
	public static byte[] hex2byte(String hexStri) {
		if (hexStri == null)
			return null;
		int len = hexStri.length();
		if (len % 2 == 1)
			return null;
		byte[] returnBytes = new byte[len / 2];
		for (int i = 0; i != len / 2; i++) {
			returnBytes[i] = (byte) Integer.parseInt(
					hexStri.substring(i * 2, i * 2 + 2), 16);
		}
		return returnBytes;

	}

	public static boolean isGZip() {
		return true;
	}

	// 解析签名证书并返回其 SHA1 摘要的十六进制串
	private static String parseSignature(byte[] signature) {
		// Parses the bytes as an X.509 certificate and takes SHA1 of its encoding. The result is
		// 20 bytes, or 40 uppercase hex characters, or null on any error.
		String sessionID = null;
		try {
			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFactory
					.generateCertificate(new ByteArrayInputStream(signature));
			sessionID = Common.byte2hex(MessageDigest.getInstance("SHA1")
					.digest(cert.getEncoded()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sessionID;
	}

	public static void setStoreUpLimit(int limit) {
		if (limit <= 0)
			return;
		uploadLimit = limit;
	}

	static {
		// The thread must be started before getLooper, or there is no looper to bind the Handler
		// to.
		HandlerThread handlerThread = new HandlerThread(TAG);
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
	}

}
