/*
 * Hosts the email-binding screen, with EmailBindingView as the presenter and AccountModel as the
 * request handler. Its single action, 10111, casts the dispatched parameter to String[], sends it
 * to AccountModel and passes the response back to the presenter under the same id.
 */
package com.melvenia.android.controller.myzone;

import android.os.Bundle;

import com.melvenia.android.model.account.AccountModel;
import com.melvenia.android.view.EmailBindingView;
import com.melvenia.common.util.ActivityUtil;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;

public class ModifyMobileBindingEmailActivity extends BaseActivity
{
	private EmailBindingView emailView = null;
	
	@Override
	public void finish() {
		super.finish();
		// Applies the exit animation after the base finish.
		ActivityUtil.finishWithAnim(this);
	}

	@Override
	protected BasePresenter createPresenter() {
		emailView = new EmailBindingView(this, this, this);
		return emailView;
	}

	@Override
	protected ActionHandler createRequestHandler() {
		return new AccountModel(this);
	}

	@Override
	protected void initExtras(Bundle bundle) {
		super.initExtras(bundle);
	}

	@Override
	protected void initAfterView(Bundle bundle) {
		super.initAfterView(bundle);
	}

	@Override
	protected void initListeners() {
		super.initListeners();

		registerAction(new BindEmailAction(10111));
	}

	@Override
	protected String getPageName() {
		return "modifyMobileBindingEmailActivity";
	}

	private class BindEmailAction extends ActionBase<Object, Object>
	{
		public BindEmailAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object param) {
			// A parameter that is not a String[] throws ClassCastException; null is passed through
			// unchanged.
			requestHandler.sendRequest(getActionId(), (String[])param);
		}

		@Override
		public void actionBack(ActionResult<Object> data) {
			// Returning the result under getActionId() lets the presenter tell it apart by id.
			presenter.onResult(getActionId(), data);
		}
	}
}
