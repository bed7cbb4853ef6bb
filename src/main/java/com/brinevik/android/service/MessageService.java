/*
 * Holds a wake lock for the life of the service and schedules notification timings with the timing
 * manager. onCreate acquires the lock once and builds the queue, timing, settings and intent
 * objects. onStart reads the notification timings for the current settings and schedules each
 * non-empty one, and onDestroy releases the lock. The initialized flag starts true, so this setup
 * and scheduling run, and onStart clears it.
 */
package com.brinevik.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.brinevik.service.AccountModel;
import com.brinevik.logic.MessageQueue;
import com.brinevik.logic.TimingManager;
import com.brinevik.service.impl.LoginService;
import com.brinevik.logic.impl.MessageQueueImpl;
import com.brinevik.logic.impl.TimingManagerImpl;
import com.brinevik.android.broadcastReceiver.MessageHandlerBroadcastReceiver;
import com.brinevik.constant.TimingType;
import com.brinevik.framwork.util.Logger;

import java.util.List;

public class MessageService extends Service {
	private Context context;
	private MessageQueue messageQueue;
	private TimingManager timingManager;
	private AccountModel settingsManager;
	private List timingList;
	private Intent timingIntent;
	private PowerManager.WakeLock wakeLock;
	/**
	 * Starts true and is cleared by the first onStart, so only that first start of this instance
	 * schedules anything.
	 */
	private boolean initialized = true;

	public IBinder onBind(Intent intent) {
		Logger.info("message", "onBind");
		return null;
	}

	public void onCreate() {
		Logger.info("message", "onCreate");
		super.onCreate();
		context = this;
		if (initialized) {
			if (wakeLock == null) {
				Logger.info("message", "start wake lock!");
				PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
				wakeLock = pm.newWakeLock(1, "XYTEST");
				wakeLock.acquire();
			}
			
			messageQueue = new MessageQueueImpl(context);
			timingManager = new TimingManagerImpl(context);
			settingsManager = new LoginService(context);
			timingIntent = new Intent(context, MessageHandlerBroadcastReceiver.class);
		}
		Logger.info("message", "onCreate complete!");
	}

	public void onDestroy() {
		// Releases the lock taken in onCreate. Setting the field to null prevents a later call
		// here from releasing it again.
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
		Logger.info("message", "onDestroy");
		super.onDestroy();
	}

	public void onStart(Intent intent, int startId) {
		Logger.info("message", "onStart");
		if (initialized) {
			timingList = timingManager.getTimings(TimingType.NOTIFICATION, settingsManager.getSettings());
			if (timingList != null && timingList.size() > 0) {
				for (int i = 0; i < timingList.size(); i++) {
					// Empty strings are skipped, but i remains the position in the full list. A
					// timing at position 2 is scheduled with index 2 even when position 1 was
					// empty.
					if (!(((String)timingList.get(i))).equals("")) {
						Logger.info("message", "set timing:" + i + " " + ((String)timingList.get(i)));
						timingManager.scheduleTiming(timingIntent, ((String)timingList.get(i)), i, true);
					}
				}
			}
		}
		super.onStart(intent, startId);
		// Later onStart calls on this instance only log. A newly created instance starts with the
		// flag true again.
		initialized = false;
		Logger.info("message", "onStart complete!");
	}

	public boolean onUnbind(Intent intent) {
		Logger.info("message", "onUnbind");
		return super.onUnbind(intent);
	}

}
