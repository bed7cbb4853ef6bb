/*
 * Hosts the password-change screen. PasswordView is given the password from the "user_password"
 * intent extra before it is returned as the presenter. Action 10096 then forwards its String[]
 * parameters to AccountModel and passes the response back to the view.
 */
package com.melvenia.android.controller.myzone;

import android.os.Bundle;

import com.melvenia.android.model.account.AccountModel;
import com.melvenia.android.view.PasswordView;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;

public class ModifyPasswordActivity extends BaseActivity
{
	private String password = "";
	private PasswordView passwordView = null;

	@Override
	protected BasePresenter createPresenter() {
		// getStringExtra yields null when the extra is absent, so the view may receive null.
		password = getIntent().getStringExtra("user_password");
		passwordView = new PasswordView(this, this, this);
		passwordView.setPassword(password);
		return (BasePresenter)passwordView;
	}

	@Override
	protected ActionHandler createRequestHandler() {
		return new AccountModel(this);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		registerAction(new PasswordAction(10096));
	}

	@Override
	protected void initAfterView(Bundle bundle) {
		super.initAfterView(bundle);
	}

	@Override
	protected String getPageName() {
		return "modifypassword";
	}

	private class PasswordAction extends ActionBase<Object, Object>
	{
		public PasswordAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object param) {
			String[] params = (String[])param;
			// A null or empty array sends no request, so no result reaches the presenter; a
			// parameter that is not a String[] fails at the cast above.
			if (params != null && params.length > 0) {
				requestHandler.sendRequest(getActionId(), params);
			}
		}

		@Override
		public void actionBack(ActionResult<Object> data) {
			presenter.onResult(getActionId(), data);
		}
	}
}
