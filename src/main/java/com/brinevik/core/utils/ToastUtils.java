/*
 * Shows toasts from any thread using a shared application Context captured when the class first
 * loads. A global switch can silence every toast. Resource ids resolve to strings before display,
 * and calls made off the main thread are posted to UiHandler.
 */
package com.brinevik.core.utils;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.brinevik.core.App;

public class ToastUtils {
	private static Context sApplicationContext;
	/**
	 * Global switch; while false, showImpl drops every request.
	 */
	private static boolean sIsShow;
	static {
		// Runs on first use of the class, so App.getApplication() must already return the
		// application at that point.
		setApplicationContext(App.getApplication());
		sIsShow = true;
	}

	public static void setIsShow(boolean isShow) {
		sIsShow = isShow;
	}

	public static void setApplicationContext(Application application) {
		sApplicationContext = application.getApplicationContext();
	}

	/**
	 * 获取应用程序的Context。
	 * 
	 * @return 返回应用程序Context
	 */
	public static Context getApplicationContext() {
		return sApplicationContext;
	}

	/**
	 * Throws so the class is only ever used through its static methods.
	 */
	private ToastUtils() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	public static void showShort(CharSequence message) {
		showImpl(getApplicationContext(), message, Toast.LENGTH_SHORT);
	}

	public static void showShort(int resId) {
		showImpl(getApplicationContext(), getString(resId), Toast.LENGTH_SHORT);
	}

	public static void showLong(CharSequence message) {
		showImpl(getApplicationContext(), message, Toast.LENGTH_LONG);
	}

	public static void showLong(int resId) {
		showImpl(getApplicationContext(), getString(resId), Toast.LENGTH_LONG);
	}

	public static void show(CharSequence message, int duration) {
		showImpl(getApplicationContext(), message, duration);
	}

	public static void show(int resId, int duration) {
		showImpl(getApplicationContext(), getString(resId), duration);
	}

	/**
	 * Yields an empty string instead of failing when no context is set.
	 */
	private static String getString(int resId) {
		return getApplicationContext() != null ? getApplicationContext()
				.getString(resId) : "";
	}

	private static void showImpl(final Context context,
			final CharSequence message, final int duration) {
		// 必须判断这三个条件才可以 防止乱七八糟的异常
		if (sIsShow && AppUtils.checkContext(context) && message != null) {
			// Off the main thread, the toast is posted to UiHandler so it is created on the UI
			// thread.
			if (AppUtils.isMainThread()) {
				Toast.makeText(context, message, duration).show();
			} else {
				UiHandler.post(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(context, message, duration).show();
					}

				});
			}

		}
	}
}
