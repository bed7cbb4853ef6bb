/*
 * Hosts the nickname-edit screen: NickView dispatches action 10092, which wraps the nickname
 * String in a one-element array, sends it to AccountModel and returns the response to the
 * presenter.
 */
package com.melvenia.android.controller.myzone;

import android.os.Bundle;

import com.melvenia.android.model.account.AccountModel;
import com.melvenia.android.view.NickView;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;

public class ModifyNickActivity extends BaseActivity
{
	@Override
	protected BasePresenter createPresenter() {
		return (BasePresenter)new NickView(this, this, this);
	}

	@Override
	protected ActionHandler createRequestHandler() {
		return new AccountModel(this);
	}
	
	@Override
	protected void initListeners() {
		super.initListeners();
		registerAction(new NickAction(10092));
	}

	@Override
	protected void initAfterView(Bundle bundle) {
		super.initAfterView(bundle);
	}

	@Override
	protected String getPageName() {
		return "modifynick";
	}

	private class NickAction extends ActionBase<Object, Object>
	{
		public NickAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object param) {
			// AccountModel takes String[] parameters, so the single nickname goes into slot 0; a
			// null parameter sends nothing, so the presenter gets no result for that call.
			String[] nick = new String[1];
			if (param != null) {
				nick[0] =(String)param;
				requestHandler.sendRequest(getActionId(), nick);
			}
		}

		@Override
		public void actionBack(ActionResult<Object> data) {
			presenter.onResult(getActionId(), data);
		};
	}
}
