/*
 * Forwarding action: action sends its id and params to the hosting page's request, and actionBack
 * sends the result to the page's showResult, which chooses between presenter and view.
 */
package com.brinevik.framwork;

import android.content.Context;

import com.melvenia.app.activity.ActionBase;

/**
 * 只转发的请求：action把参数交给页面请求处理者（ActionHandler）发起请求，actionBack把结果交给页面视图
 */
public class SimpleRequest extends ActionBase<Object, Object> implements ActivityRequest<Object, Object> {

	private final Context context;

	public SimpleRequest(Context context, int actionId) {
		super(actionId);
		this.context = context;
	}

	@Override
	public void action(Object params) {
		// Only BaseActivity and BaseFragmentActivity contexts are handled; any other context,
		// including null, makes both methods do nothing.
		if (context instanceof BaseActivity) {
			((BaseActivity) context).request(getActionId(), params);
		} else if (context instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) context).request(getActionId(), params);
		}
	}

	@Override
	public void actionBack(ActionResult<Object> result) {
		if (context instanceof BaseActivity) {
			((BaseActivity) context).showResult(getActionId(), result);
		} else if (context instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) context).showResult(getActionId(), result);
		}
	}
}
