/*
 * Tracks posted notification ids as strings in a synchronized static list, and hands out the
 * system NotificationManager from the core application.
 */
package com.brinevik.framwork.util;

import android.app.NotificationManager;
import android.content.Context;

import com.brinevik.core.App;

import java.util.ArrayList;

/**
 * 本应用发出的通知栏通知：记下发出的通知id，退出时据此全部取消
 */
public class NotificationHelper {

	private static final ArrayList<String> notificationIds = new ArrayList<String>();

	public static NotificationManager getNotificationManager() {
		return (NotificationManager) App.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** 发出通知后记下它的id */
	public static synchronized void addNotificationId(int id) {
		String value = String.valueOf(id);
		// Duplicates are skipped, so an id appears once however often it is posted.
		if (!notificationIds.contains(value)) {
			notificationIds.add(value);
		}
	}

	public static synchronized void removeNotificationId(int id) {
		// The argument is a String, so this removes by value, not by index.
		notificationIds.remove(String.valueOf(id));
	}

	/** 已发出、未取消的通知id（副本） */
	public static synchronized ArrayList<String> getNotificationIds() {
		return new ArrayList<String>(notificationIds);
	}
}
