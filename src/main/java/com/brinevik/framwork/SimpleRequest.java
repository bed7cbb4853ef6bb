package com.brinevik.framwork;

import android.content.Context;

/**
 * 只转发的请求：action把参数交给页面请求处理者（ActionHandler）发起请求，actionBack把结果交给页面视图
 */
public class SimpleRequest implements ActivityRequest<Object, Object> {

	private final Context context;
	private final int actionId;

	public SimpleRequest(Context context, int actionId) {
		this.context = context;
		this.actionId = actionId;
	}

	@Override
	public int getActionId() {
		return actionId;
	}

	@Override
	public void action(Object params) {
		if (context instanceof BaseActivity) {
			((BaseActivity) context).request(actionId, params);
		} else if (context instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) context).request(actionId, params);
		}
	}

	@Override
	public void actionBack(ActionResult<Object> result) {
		if (context instanceof BaseActivity) {
			((BaseActivity) context).showResult(actionId, result);
		} else if (context instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) context).showResult(actionId, result);
		}
	}
}
