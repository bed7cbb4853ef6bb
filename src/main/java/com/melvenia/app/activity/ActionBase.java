/*
 * Gives an action a fixed id at construction, which register uses as its map key; subclasses
 * supply both action and actionBack.
 */
package com.melvenia.app.activity;

import com.brinevik.framwork.Action;
import com.brinevik.framwork.ActionResult;

public abstract class ActionBase<PT,RT> implements Action<PT, RT> {

	private int actionId;
	public ActionBase(int id){
		this.actionId = id;
	}
	
	@Override
	public final int getActionId() {
		return actionId;
	}

	@Override
	public abstract void action(PT params);

	@Override
	public abstract void actionBack(ActionResult<RT> result);

}
