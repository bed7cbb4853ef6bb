/*
 * Starts two kinds of HTTP requests through the task executor. The first is an activation request,
 * whose result reaches a caller's listener through the shared result handler. The second is an
 * access-log request, whose result is not reported. Activation state lives in static fields that
 * NetworkResultHandler reads later, and the activating flag, guarded by lock, keeps a second
 * activation from starting until the handler clears it.
 */
package com.melnevo.miguqingongsdk.network.http;

import android.content.Context;

import com.melnevo.miguqingongsdk.network.http.a.a.AccessLogRequest;
import com.melnevo.miguqingongsdk.network.http.a.a.ActivateAppRequest;
import com.melnevo.miguqingongsdk.network.http.a.a.Request;
import com.melnevo.miguqingongsdk.network.http.a.b.AccessLogResponse;
import com.melnevo.miguqingongsdk.network.http.a.b.ActivateAppResponse;
import com.melnevo.miguqingongsdk.network.http.a.b.ResponseCallback;
import com.melnevo.miguqingongsdk.network.http.task.OnActivateAppListener;
import com.melnevo.miguqingongsdk.network.http.task.RequestTask;
import com.melnevo.miguqingongsdk.network.http.task.TaskCallback;
import com.melnevo.miguqingongsdk.network.http.task.TaskExecutor;

public class NetworkManager {
	static Context context;
	static OnActivateAppListener listener;
	static boolean activating;

	static Object lock = new Object();

	/**
	 * Shared by every activation task, and reads the static fields above when a task finishes.
	 */
	private static TaskCallback callback = new NetworkResultHandler();

	private static boolean initialized = false;

	static String activeCode;

	/**
	 * Wraps the request in a RequestTask and hands it to TaskExecutor; a NullPointerException
	 * raised while doing so is printed and dropped, so no callback follows.
	 */
	private static void executeRequest(Context context, Request request, ResponseCallback response, TaskCallback callback) {
		try {
			RequestTask t = new RequestTask(request, response, callback, context);
			TaskExecutor.execute(t);
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Returns silently, with no listener call, if an activation is already running or if context
	 * or listener is null. Testing and setting activating in one synchronized block stops two
	 * callers from both starting.
	 */
	public static void activateApp(Context context, String activeCode, OnActivateAppListener listener) {
		synchronized (lock) {
			if (activating) {
				return;
			}

			if (context == null) {
				return;
			}

			if (listener == null) {
				return;
			}

			activating = true;
		}

		Request request = new ActivateAppRequest(context, activeCode);
		ResponseCallback response = new ActivateAppResponse();
		// These must be set before executeRequest, because the handler reads them when the task
		// finishes.
		NetworkManager.listener = listener;
		NetworkManager.activeCode = activeCode;
		NetworkManager.context = context;
		executeRequest(context, request, response, callback);
	}
	
	/**
	 * 发送访问日志，不回调结果
	 */
	public static void validateAccess(Context context) {
		executeRequest(context, new AccessLogRequest(context), new AccessLogResponse(), null);
	}
}
