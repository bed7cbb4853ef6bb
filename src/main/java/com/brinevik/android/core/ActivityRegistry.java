/*
 * Static list of open screens that finishAll closes together. All access is synchronized on the
 * class.
 */
package com.brinevik.android.core;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录已打开的主界面，退出时逐个关闭。
 */
public class ActivityRegistry {

	private static final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized void register(Activity activity) {
		// Null and duplicate registrations are ignored, so each activity appears at most once.
		if (activity != null && !activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public static synchronized void unregister(Context context) {
		activities.remove(context);
	}

	/** 关闭所有已登记的界面 */
	public static synchronized void finishAll() {
		// Loops over a snapshot so the list cannot change during iteration, then clears the list
		// whatever happened.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
