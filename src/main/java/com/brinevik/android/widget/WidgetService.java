/*
 * A main-looper Handler reposts updateTask every interval. Each run checks that widgets remain and
 * stops the service if none do; otherwise it broadcasts ACTION_UPDATE explicitly to AppWidget.
 */
package com.brinevik.android.widget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.brinevik.framwork.util.Logger;

/**
 * 桌面小部件的刷新服务：每隔 UPDATE_INTERVAL 毫秒向 AppWidget 发 ACTION_UPDATE 广播让它重新显示数据；
 * 桌面上已没有小部件时自行停止。
 */
public class WidgetService extends Service {

	/** AppWidget 收到后重新加载数据 */
	public static final String ACTION_UPDATE = "com.brinevik.oms.widget.updata";
	/** 30 分钟 */
	public static final long UPDATE_INTERVAL = 30 * 60 * 1000L;

	private static final String TAG = "WidgetService";

	private Handler handler;

	private final Runnable updateTask = new Runnable() {
		@Override
		public void run() {
			if (!hasWidgets()) {
				Logger.debug(TAG, "no widget left, stop");
				stopSelf();
				return;
			}
			Intent intent = new Intent(ACTION_UPDATE);
			// setClass makes the broadcast explicit, so only AppWidget receives it.
			intent.setClass(WidgetService.this, AppWidget.class);
			sendBroadcast(intent);
			handler.postDelayed(this, UPDATE_INTERVAL);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Removing the pending run first keeps repeated starts from stacking chains; the first
		// update comes a full interval after the start, not immediately.
		handler.removeCallbacks(updateTask);
		handler.postDelayed(updateTask, UPDATE_INTERVAL);
		// START_STICKY asks the system to recreate the service if it is killed; the intent is
		// never read, so a null intent on restart does not matter.
		return START_STICKY;
	}

	private boolean hasWidgets() {
		AppWidgetManager manager = AppWidgetManager.getInstance(this);
		if (manager == null) {
			return false;
		}
		int[] ids = manager.getAppWidgetIds(new ComponentName(this, AppWidget.class));
		return ids != null && ids.length > 0;
	}

	@Override
	public void onDestroy() {
		// Removing updateTask stops the repost chain once the service is gone.
		if (handler != null) {
			handler.removeCallbacks(updateTask);
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
