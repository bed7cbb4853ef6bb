/*
 * Builds a replacement callback that takes the blocked action's id. When run, it stores that
 * action and its parameter in ActionCache and then opens the login page by class name.
 */
package com.melvenia.android.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionResult;
import com.melvenia.android.logic.action.ActionCache;

/**
 * 登录提示业务：执行时记下被拦的业务及其参数（ActionCache），并打开登录页
 */
public class ActionFactory {

	/** 登录页（按类名启动，登录页所在的模块不必先编译） */
	public static final String LOGIN_ACTIVITY = "com.melvenia.android.controller.LoginActivity";

	public static ActionCallback<Object, Object> createLoginAction(final Context context,
			final ActionCallback target, final Object param) {
		return new ActionCallback<Object, Object>() {
			@Override
			public int getActionId() {
				// Reports the blocked action's id so the wrapper can be registered or dispatched
				// in its place, or 0 when there is no target.
				return target == null ? 0 : target.getActionId();
			}

			@Override
			public void action(Object ignored) {
				if (target != null) {
					ActionCache.put(target, param);
				}
				// Without a context nothing is started, but the blocked action is still cached.
				if (context != null) {
					Intent intent = new Intent().setClassName(context, LOGIN_ACTIVITY);
					// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
					// context that is not an Activity, such as the application.
					if (!(context instanceof Activity)) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					context.startActivity(intent);
				}
			}

			// The wrapper produces no result of its own, so nothing is handled here.
			@Override
			public void actionBack(ActionResult<Object> result) {
			}
		};
	}
}
