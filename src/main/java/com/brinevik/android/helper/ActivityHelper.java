/*
 * requestWindowFeature only works before content is added, so init must run before the activity
 * calls setContentView.
 */
package com.brinevik.android.helper;

import android.app.Activity;
import android.view.Window;

import com.brinevik.android.core.ActivityRegistry;

/**
 * 界面创建时（super.onCreate 之前）的公共设置：去掉标题栏并登记界面。
 */
public class ActivityHelper {

	public static void init(Activity activity) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityRegistry.register(activity);
	}
}
