/*
 * Base for actions whose result is ignored: actionBack does nothing, so subclasses only implement
 * action.
 */
package com.brinevik.framwork;

import com.melvenia.app.activity.ActionBase;

/**
 * 只处理action、不需要结果的业务
 */
public abstract class AbsAction<PT, RT> extends ActionBase<PT, RT> {

	public AbsAction(int actionId) {
		super(actionId);
	}

	@Override
	public void actionBack(ActionResult<RT> result) {
	}
}
