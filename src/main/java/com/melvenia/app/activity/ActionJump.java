/*
 * Like ActionBase it fixes the action id, but actionBack does nothing, so subclasses implement
 * only action.
 */
package com.melvenia.app.activity;

import com.brinevik.framwork.Action;
import com.brinevik.framwork.ActionResult;

public abstract class ActionJump<PT,RT> implements Action<PT, RT> {

	private int actionId;
	public ActionJump(int id){
		this.actionId = id;
	}
	
	@Override
	public final int getActionId() {
		return actionId;
	}

	@Override
	public void actionBack(ActionResult<RT> result){
	}

	@Override
	public abstract void action(PT params);
	
}
