/*
 * Immutable record of one stored statistics event (its type, write time and JSON payload), plus
 * static code that builds the common header sent with each upload. buildHeader gathers the app
 * key, device id, app version, screen size, network, carrier, language and channel. It then
 * compares the result with the header saved in the database to set a changed flag of 0 or 1. The
 * helper lookups turn missing values or lookup failures into empty strings, so a missing value
 * never drops a key.
 */
package com.zenvira.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.zenvira.android.util.Common;
import com.zenvira.android.util.MobileAgentLog;

import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条本地保存的统计事件（类型、写入时间、内容），以及上报消息的公共头
 */
public final class EventInfo {

	public static final String SDK_VERSION = "2.0.0";
	public static final String SDK_TYPE = "android";

	private final EventType type;
	private final long time;
	/** 事件内容，原样放进上报消息的 body */
	final JSONObject data;

	public EventInfo(EventType type, long time, JSONObject data) {
		this.type = type;
		this.time = time;
		this.data = data;
	}

	public EventType getType() {
		return type;
	}

	/** 写入数据库的时间（毫秒） */
	public long getTime() {
		return time;
	}

	public JSONObject getData() {
		return data;
	}

	/**
	 * 组装上报消息的公共头。与数据库中上次成功上报的头比较：有变化时 changed 为 1，
	 * 上报成功后由 MessageSender 存回数据库。context 为空时返回 null。
	 */
	public static JSONObject buildHeader(Context context) {
		if (context == null) {
			return null;
		}
		JSONObject header = new JSONObject();
		try {
			header.put("appkey", Common.getAppkey(context));
			header.put("device_id", getDeviceId(context));
			header.put("sdk_version", SDK_VERSION);
			header.put("app_version", getAppVersion(context));
			header.put("os", "android");
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// Resolution is width*height in pixels, for example 1080*1920.
			header.put("resolution", dm.widthPixels + "*" + dm.heightPixels);
			// Only the first element of the network-type array is sent.
			header.put("access", Common.getNetworkType(context)[0]);
			header.put("os_version", String.valueOf(Build.VERSION.RELEASE));
			header.put("device_model", String.valueOf(Build.MODEL));
			header.put("sdk_type", SDK_TYPE);
			header.put("carrier", getCarrier(context));
			header.put("language", Locale.getDefault().getLanguage());
			header.put("channel", Common.getChannel(context));
			JSONObject saved = MobileAgentDBHelper.getInstance(context).getHeader();
			// Computed last, after every other field is in place, so the comparison sees the
			// complete new header.
			header.put("changed", sameHeader(saved, header) ? 0 : 1);
		} catch (JSONException e) {
			MobileAgentLog.e("MobileAgent", "build header failed: " + e);
			return null;
		}
		return header;
	}

	// 比较数据库里保存的各列与新头的同名字段
	private static boolean sameHeader(JSONObject saved, JSONObject header) {
		// No saved header counts as a change, giving changed = 1.
		if (saved == null) {
			return false;
		}
		// Only keys present in the saved header are compared, and extra fields in the new header
		// are ignored. Values compare as strings, so the number 1 and the text "1" match.
		Iterator<String> keys = saved.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			if (!saved.optString(key).equals(header.optString(key))) {
				return false;
			}
		}
		return true;
	}

	private static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	private static String getAppVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	private static String getCarrier(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String name = tm == null ? null : tm.getNetworkOperatorName();
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}
}
