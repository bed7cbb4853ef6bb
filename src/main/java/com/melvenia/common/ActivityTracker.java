package com.melvenia.common;

import android.app.Activity;

import com.melvenia.app.CmdmApplication;

/**
 * 记下当前显示的页面（页面 onResume 时调用），供没有页面上下文的地方取用
 * （{@link CmdmApplication#getCurrentActivity()}）
 */
public class ActivityTracker {

	public static void setCurrent(Activity activity) {
		CmdmApplication app = CmdmApplication.getInstance();
		if (app != null) {
			app.setCurrentActivity(activity);
		}
	}

	public static void track(Activity activity) {
		setCurrent(activity);
	}
}
