/*
 * Process-wide session singleton that sends connectivity checks to the current DialogCallback.
 * connect shows progress, queries the server on a new thread and posts the result to the main
 * thread. A reply is delivered only while its thread is still recorded in checking, so onBackKey
 * or a newer connect silently drops older replies. It also starts and stops MessageService through
 * the stored context, which stays null until getInstance(context, listener) has run.
 */
package com.brinevik.android.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.brinevik.android.R;
import com.brinevik.android.callback.DialogCallback;
import com.brinevik.android.service.MessageService;
import com.brinevik.api.ApiClient;
import com.brinevik.model.dto.ApiResponse;

/**
 * 客户端会话：记住当前界面的 DialogCallback，联网检查（connect）时显示进度，
 * 在后台请求服务端 checkConnection，再在界面线程回调 onNetworkSuccess / onError，
 * 被 onBackKey 取消时回调 onTimeout。也负责启停消息推送服务。
 */
public class AppSession {

	/** 联网检查的接口 */
	public static final String ACTION_CHECK = "checkConnection";

	private static AppSession instance;

	private Context context;
	private DialogCallback listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile Thread checking;

	private AppSession() {
	}

	public static synchronized AppSession getInstance() {
		if (instance == null) {
			instance = new AppSession();
		}
		return instance;
	}

	/** 取会话并把 listener 设为当前的 DialogCallback */
	public static synchronized AppSession getInstance(Context context, DialogCallback listener) {
		AppSession session = getInstance();
		if (context != null) {
			// Prefers the application context so the singleton does not keep an activity alive.
			session.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
		// The listener is replaced even when null; the last caller wins.
		session.listener = listener;
		return session;
	}

	public static void setListener(DialogCallback listener) {
		getInstance().listener = listener;
	}

	/** 界面销毁时解除（只解除属于它的 listener） */
	public void detach(Context owner) {
		// Compares by reference, so a screen clears the listener only if it is still the current
		// one.
		if (listener == owner) {
			listener = null;
		}
	}

	/** 联网检查 */
	public void connect() {
		// The listener is captured now, so a later setListener does not redirect this check's
		// result.
		final DialogCallback target = listener;
		if (target != null && context != null) {
			target.showProgress(context.getString(R.string.connecting_title),
					context.getString(R.string.connecting_message));
		}
		Thread worker = new Thread("AppSession-connect") {
			@Override
			public void run() {
				ApiResponse response = ApiClient.get(ACTION_CHECK, ApiClient.params());
				final boolean ok = response != null && response.isSuccess();
				final Thread self = this;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Drops the result if onBackKey cleared checking or a newer connect
						// replaced it. For example, if two checks overlap, only the second thread
						// matches and only it calls back.
						if (checking != self || target == null) {
							return;
						}
						checking = null;
						target.dismissProgress();
						if (ok) {
							target.onNetworkSuccess();
						} else {
							target.onError();
						}
					}
				});
			}
		};
		// Set before start so the posted result can recognise its own thread.
		checking = worker;
		worker.start();
	}

	/** 返回键：取消正在进行的联网检查 */
	public void onBackKey() {
		if (checking != null) {
			// Clearing checking makes the worker's eventual result be ignored; the request itself
			// keeps running to the end.
			checking = null;
			if (listener != null) {
				listener.dismissProgress();
				listener.onTimeout();
			}
		}
	}

	/** 启动时的数据：确认联网 */
	public void loadData() {
		connect();
	}

	/** 开启消息推送服务 */
	public void bindNotificationService() {
		// Does nothing until a context has been supplied through getInstance(context, listener).
		if (context != null) {
			context.startService(new Intent(context, MessageService.class));
		}
	}

	/** 停止消息推送服务 */
	public void unbindNotificationService() {
		if (context != null) {
			context.stopService(new Intent(context, MessageService.class));
		}
	}
}
