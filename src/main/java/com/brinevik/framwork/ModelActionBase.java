/*
 * Action keyed by an id whose action method is an empty override, leaving request and result
 * handling to subclasses.
 */
package com.brinevik.framwork;

import com.melvenia.app.activity.ActionBase;

/**
 * 以参数模型发起请求的业务；子类覆盖action发起请求，actionBack接收结果
 */
public abstract class ModelActionBase<PT, RT> extends ActionBase<PT, RT> {

	public ModelActionBase(int actionId) {
		super(actionId);
	}

	@Override
	public void action(PT model) {
	}
}
