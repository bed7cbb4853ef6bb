/*
 * Builds callbacks that stand in for a target action. Running one sends the parameter captured at
 * wrap time through a login proxy built for the target, while the action id and result delivery go
 * straight to the target. One shared helper is created lazily by a synchronized getter.
 */
package com.melvenia.android.action.helper;

import android.content.Context;

import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.ViewActionHandler;
import com.melvenia.app.LoginActionProxyFactory;

/**
 * 需登录的业务：wrap得到的业务执行时，经登录代理以给定参数执行目标业务（未登录时转去登录）
 */
public class LoginActionHelper {

	private static LoginActionHelper instance;

	/**
	 * The method is synchronized so that two threads calling it at first use cannot each create
	 * their own helper.
	 */
	public static synchronized LoginActionHelper getInstance() {
		if (instance == null) {
			instance = new LoginActionHelper();
		}
		return instance;
	}

	/**
	 * @param host 接收结果的页面，可为null
	 * @param param 目标业务执行时的参数
	 * @param force 调用方的标志，这里不区分
	 */
	public ActionCallback<Object, Object> wrap(final Context context, final ActionCallback target,
			final ViewActionHandler host, final Object param, final boolean force) {
		return new ActionCallback<Object, Object>() {
			@Override
			public int getActionId() {
				return target.getActionId();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void action(Object ignored) {
				// The argument given to action is discarded. The proxy always receives the param
				// captured when wrap was called.
				LoginActionProxyFactory.createLoginAction(context, host, target).action(param);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void actionBack(ActionResult<Object> result) {
				target.actionBack(result);
			}
		};
	}
}
