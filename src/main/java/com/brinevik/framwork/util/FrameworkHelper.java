/*
 * Registers new activities with the application instance when one exists, and reads display
 * metrics from the application context's resources rather than any window.
 */
package com.brinevik.framwork.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.melvenia.app.CmdmApplication;

/**
 * 页面框架的公共操作：页面登记到应用的页面栈，屏幕尺寸
 */
public class FrameworkHelper {

	/**
	 * 页面创建后登记到应用的页面栈（退出应用时一并关闭）
	 */
	public static void addActivity(Activity activity) {
		CmdmApplication app = CmdmApplication.getInstance();
		if (app != null) {
			app.addActivity(activity);
		}
	}

	public static DisplayMetrics getDisplayMetrics() {
		return CmdmApplication.getAppcationContext().getResources().getDisplayMetrics();
	}
}
