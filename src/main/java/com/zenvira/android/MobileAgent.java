/*
 * Static facade over the statistics SDK. Page and custom events become JSON rows through
 * MobileAgentDBHelper, and recordEvent posts a MessageSender to Common's handler when immediate
 * sending is on or the upload period has passed. Crash support installs a single CrashHandler
 * whose callback is routed to whatever onError registered, and onError replays pending crash
 * records before uploading them. All settings live in static fields shared by every caller, so a
 * change applies to the whole process.
 */
package com.zenvira.android;

import android.app.Activity;
import android.content.Context;

import com.zenvira.android.util.Common;
import com.zenvira.android.util.MobileAgentLog;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计SDK入口：事件记录与定时上报、页面时长、崩溃捕获与回调、升级设置。
 * 事件与崩溃日志先存入本地数据库（MobileAgentDBHelper），由 MessageSender 在工作线程发送到
 * http://{serverAddress}/MobileAgentServer/Message/parse.action（崩溃：error.action）。
 * 服务器地址取自设置（System 属性 zenvira.server.url，默认本机），不用应用写死的地址。
 */
public final class MobileAgent {

	private static final String TAG = "MobileAgent";

	/** 统计服务器地址的设置项，如 http://127.0.0.1:8781/ */
	public static final String SERVER_URL_PROPERTY = "zenvira.server.url";
	/** 未设置时使用本机 */
	public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8781/";

	/** 服务器要求强制升级 */
	public static boolean mandatoryUpdate = false;
	/** 只在 Wi-Fi 下上报与升级 */
	public static boolean setWifiState = false;

	// 应用要求的地址；实际连接的是设置中的地址
	private static String requestedAddress = "";
	private static boolean sendImmediately = false;
	private static long uploadDurationSeconds = 30;
	private static long lastUploadTime = 0;
	private static long resumeTime = 0;
	private static MobileAgentErrorCallback errorCallback;
	private static CrashHandler crashHandler;

	private MobileAgent() {
	}

	/**
	 * 记下应用要求的服务器地址。统计服务器本身不可得，连接总是走设置 zenvira.server.url 指向的地址
	 */
	public static void setServerAddress(String address) {
		requestedAddress = address == null ? "" : address;
		MobileAgentLog.i(TAG, "server address " + requestedAddress + " asked for, using " + getServerAddress());
	}

	/**
	 * 服务器地址（host:port[/path]，不带协议头），取自设置 zenvira.server.url
	 */
	public static String getServerAddress() {
		// The part up to and including '://' is cut off, then every trailing '/' is removed, so a
		// value ending in two slashes loses both.
		String url = System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL).trim();
		int scheme = url.indexOf("://");
		if (scheme >= 0) {
			url = url.substring(scheme + 3);
		}
		while (url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}
		return url;
	}

	public static void setPrintLogEnabled(boolean enabled) {
		MobileAgentLog.setEnabled(enabled);
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		setWifiState = onlyWifi;
	}

	/** 上报周期，单位秒 */
	public static void setUploadDuration(long seconds) {
		uploadDurationSeconds = seconds;
	}

	public static void setStatisticFunctionEnable(Context context, boolean enable) {
		MobileAgentDBHelper.getInstance(context).setOptOut(enable);
	}

	/** 统计功能是否打开 */
	public static boolean statisticFunctionEnable(Context context) {
		return MobileAgentDBHelper.getInstance(context).isOptIn();
	}

	public static void setCrashFunctionEnable(Context context, boolean enable) {
		MobileAgentDBHelper.getInstance(context).setBreakdownOptOut(enable);
		// Turning crash capture on installs the handler at once; turning it off leaves an already
		// installed handler in place.
		if (enable) {
			installCrashHandler(context);
		}
	}

	/**
	 * 登记错误回调；上次运行留下、尚未上报的崩溃在工作线程里回调一次（最新的一条），然后上报
	 */
	public static void onError(Context context, MobileAgentErrorCallback callback) {
		errorCallback = callback;
		final Context appContext = context.getApplicationContext();
		// When crash reporting is opted out, the callback is still stored, but nothing is
		// installed or replayed.
		if (!MobileAgentDBHelper.getInstance(appContext).isBreakdownOptIn()) {
			return;
		}
		installCrashHandler(appContext);
		Common.getHandler().post(new Runnable() {
			@Override
			public void run() {
				reportPendingCrash(appContext);
			}
		});
	}

	// 未上报的崩溃先标为待告知，由 CrashHandler 把最新一条告诉应用，再改回待上报并发送
	private static void reportPendingCrash(Context context) {
		MobileAgentDBHelper db = MobileAgentDBHelper.getInstance(context);
		// A null result stops here; the array passed in is not read afterwards.
		long[] ids = db.loadUnsentCrashInfo(new JSONArray());
		if (ids == null) {
			return;
		}
		// The notification sits between the two state changes, and the crash upload then runs
		// synchronously on this worker thread rather than being posted again.
		db.updateSendState(ids, SendState.ToShow);
		crashHandler.notifyPendingError();
		db.updateSendState(ids, SendState.NotSend);
		new MessageSender(context, SendType.sendCrashInfo, new JSONObject()).run();
	}

	/** 是否立即上报 */
	public static void sendTimely(Context context, boolean timely) {
		sendImmediately = timely;
		if (timely) {
			upload(context);
		}
	}

	public static void onResume(Context context) {
		resumeTime = System.currentTimeMillis();
		JSONObject data = new JSONObject();
		try {
			data.put("time", Common.getCurrentTimeString());
			data.put("activity", pageName(context));
		} catch (JSONException e) {
			return;
		}
		recordEvent(context, data, EventType.LaunchEvent);
	}

	public static void onPause(Context context) {
		JSONObject data = new JSONObject();
		try {
			data.put("time", Common.getCurrentTimeString());
			data.put("activity", pageName(context));
			// Duration is in milliseconds since the latest onResume on any page, or 0 if onResume
			// has never run; for example, a resume at 10000 and a pause at 12500 give 2500.
			data.put("duration", resumeTime == 0 ? 0 : System.currentTimeMillis() - resumeTime);
		} catch (JSONException e) {
			return;
		}
		recordEvent(context, data, EventType.CloseEvent);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> params) {
		JSONObject data = new JSONObject();
		try {
			data.put("event_identifier", eventId);
			data.put("time", Common.getCurrentTimeString());
			JSONObject values = new JSONObject();
			// Null params send an empty params object, and entries with a null key are skipped.
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (entry.getKey() != null) {
						values.put(entry.getKey(), entry.getValue());
					}
				}
			}
			data.put("params", values);
		} catch (JSONException e) {
			return;
		}
		recordEvent(context, data, EventType.CommonEvent);
	}

	private static void recordEvent(Context context, JSONObject data, EventType type) {
		// Events are dropped, not queued, when the context is null or statistics are turned off.
		if (context == null || !statisticFunctionEnable(context)) {
			return;
		}
		MobileAgentDBHelper.getInstance(context).insertEvent(data, type);
		MobileAgentLog.i(TAG, "event " + type + " " + data);
		long now = System.currentTimeMillis();
		// With the default 30-second period, an event 29999 ms after the last upload is only
		// stored, while one at 30000 ms also starts an upload.
		if (sendImmediately || now - lastUploadTime >= uploadDurationSeconds * 1000) {
			upload(context);
		}
	}

	// 在 Common 的工作线程发送本地事件，成功后 MessageSender 清除已发送的事件
	private static synchronized void upload(Context context) {
		// The timestamp is taken when the sender is posted, not when sending finishes, so a failed
		// send still restarts the period.
		lastUploadTime = System.currentTimeMillis();
		Common.getHandler().post(new MessageSender(context.getApplicationContext(), SendType.sendEvent));
	}

	private static synchronized void installCrashHandler(Context context) {
		// Only the first call creates the handler, and later calls keep it even with another
		// context; the method being synchronized stops two threads from creating two handlers.
		if (crashHandler != null) {
			return;
		}
		// 回调转给 onError 登记的对象，登记先后不限
		crashHandler = new CrashHandler(context, new MobileAgentErrorCallback() {
			@Override
			public void onErrorDetected(long errorCode, String errorMessage) {
				// Null until onError registers a callback, so reports arriving before that are
				// dropped.
				MobileAgentErrorCallback callback = errorCallback;
				if (callback != null) {
					callback.onErrorDetected(errorCode, errorMessage);
				}
			}
		});
	}

	private static String pageName(Context context) {
		return context instanceof Activity ? context.getClass().getName() : "";
	}
}
