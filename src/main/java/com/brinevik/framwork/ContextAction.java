/*
 * An ActionBase that holds a Context and an optional toast message id, and routes both a direct
 * call and an action result to onResult or onError. On a direct call, onUpdateTipShown always runs
 * first. The hooks receive Object: the raw parameter in performAction, but the ActionResult in
 * actionBack.
 */
package com.brinevik.framwork;

import android.content.Context;
import android.widget.Toast;

import com.melvenia.app.activity.ActionBase;

/**
 * 带上下文的业务：action交给performAction，先onUpdateTipShown，再按参数：参数为空时提示消息
 * （有的话）并交给onError，否则交给onResult。结果成功时交给onResult，失败时交给onError
 */
public abstract class ContextAction<PT, RT> extends ActionBase<PT, RT> {

	protected Context context;
	private int messageId;

	public ContextAction(int actionId, Context context) {
		this(actionId, context, 0);
	}

	public ContextAction(int actionId, Context context, int messageId) {
		super(actionId);
		this.context = context;
		this.messageId = messageId;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void action(PT param) {
		performAction(param);
	}

	protected void performAction(Object param) {
		onUpdateTipShown(param);
		// A null parameter counts as failure. The toast shows only when messageId is non-zero and
		// context is set, and onError then receives null.
		if (param == null) {
			if (messageId != 0 && context != null) {
				Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
			}
			onError(param);
		} else {
			onResult(param);
		}
	}

	@Override
	public void actionBack(ActionResult<RT> result) {
		// A null result also goes to onError, so onError may receive null; for example, a result
		// with code -1 reaches onError.
		if (result != null && result.isSuccess()) {
			onResult(result);
		} else {
			onError(result);
		}
	}

	/**
	 * 执行前的提示已显示（子类在此开始耗时的执行，如显示进度并发请求）
	 */
	protected void onUpdateTipShown(Object obj) {
	}

	protected void onResult(Object obj) {
	}

	protected void onError(Object obj) {
	}
}
