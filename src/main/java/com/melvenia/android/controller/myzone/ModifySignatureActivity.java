/*
 * Hosts the signature-edit screen: SignatureView dispatches action 10095 with the text, which is
 * wrapped in a one-element String[] for AccountModel, and the response goes back to the view under
 * the same id.
 */
package com.melvenia.android.controller.myzone;

import android.os.Bundle;

import com.melvenia.android.model.account.AccountModel;
import com.melvenia.android.view.SignatureView;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;

public class ModifySignatureActivity extends BaseActivity
{
	@Override
	protected BasePresenter createPresenter() {
		return (BasePresenter)new SignatureView(this, this, this);
	}

	@Override
	protected ActionHandler createRequestHandler() {
		return new AccountModel(this);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		registerAction(new SignatureAction(10095));
	}

	@Override
	protected void initAfterView(Bundle bundle) {
		super.initAfterView(bundle);
	}

	@Override
	protected String getPageName() {
		return "modifysignature";
	}

	private class SignatureAction extends ActionBase<Object, Object>
	{
		public SignatureAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object param) {
			// Slot 0 holds the signature; with a null parameter no request is sent and the view is
			// never called back.
			String[] signature = new String[1];
			if (param != null) {
				signature[0] = (String)param;
				requestHandler.sendRequest(getActionId(), signature);
			}
		}

		@Override
		public void actionBack(ActionResult<Object> data) {
			presenter.onResult(getActionId(), data);
		}
	}
}
