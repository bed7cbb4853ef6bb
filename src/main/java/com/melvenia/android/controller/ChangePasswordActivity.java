/*
 * Wires the password change screen: createView builds the view with this activity passed in three
 * roles, createModel supplies the logic object, and registerHandlers adds one handler after the
 * base registrations.
 */
package com.melvenia.android.controller;

import com.melvenia.android.model.logic.ChangePasswordLogic;
import com.melvenia.android.view.ChangePasswordView;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.TabMenuCallback;
import com.brinevik.framwork.TabPageContainer;

public class ChangePasswordActivity extends BaseActivity {
	
	@Override
	protected final TabPageContainer createView() {
		return new ChangePasswordView(this, this,this);
	}
	

	@Override
	protected final TabMenuCallback createModel() {
		return new ChangePasswordLogic(this);
	}
	
	@Override
	protected final void registerHandlers() {
		super.registerHandlers();
		registerRequest(new ChangePasswordHandler(this));	
	}
}
