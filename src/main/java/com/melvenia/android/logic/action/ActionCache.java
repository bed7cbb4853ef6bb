/*
 * Queues actions and their parameters in two parallel lists, kept the same length because every
 * add and clear changes both under the class lock. Once the user is logged in, runPending takes a
 * snapshot, empties the queue and then runs each action in order outside the lock. Anything an
 * action queues while running waits for the next runPending.
 */
package com.melvenia.android.logic.action;

import com.brinevik.framwork.ActionCallback;
import com.melvenia.common.session.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 因未登录而拦下的业务及其参数：登录成功后runPending依次执行，页面退出时clear丢弃
 */
public class ActionCache {

	private static final List<ActionCallback> actions = new ArrayList<ActionCallback>();
	private static final List<Object> params = new ArrayList<Object>();

	@SuppressWarnings("unchecked")
	public static synchronized void put(ActionCallback action, Object param) {
		actions.add(action);
		params.add(param);
	}

	public static synchronized int size() {
		return actions.size();
	}

	/**
	 * 已登录时执行并清空拦下的业务；未登录时什么也不做
	 */
	@SuppressWarnings("unchecked")
	public static void runPending() {
		if (!UserSession.isLoggedIn()) {
			return;
		}
		List<ActionCallback> runActions;
		List<Object> runParams;
		synchronized (ActionCache.class) {
			runActions = new ArrayList<ActionCallback>(actions);
			runParams = new ArrayList<Object>(params);
			actions.clear();
			params.clear();
		}
		for (int i = 0; i < runActions.size(); i++) {
			// Index i pairs each action with the parameter added alongside it.
			runActions.get(i).action(runParams.get(i));
		}
	}

	public static synchronized void clear() {
		actions.clear();
		params.clear();
	}
}
