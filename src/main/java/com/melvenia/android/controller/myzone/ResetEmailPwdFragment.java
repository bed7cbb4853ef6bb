/*
 * Email password reset screen: it pairs a ResetEmailPwdView presenter with a LoginRequestHandler
 * and registers one parameter action for the email reset button.
 */
package com.melvenia.android.controller.myzone;

import com.melvenia.android.model.handler.LoginRequestHandler;
import com.melvenia.android.view.ResetEmailPwdView;
import com.melvenia.common.util.ActivityUtil;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BasePresenter;

public class ResetEmailPwdFragment extends BaseFragement {

	@Override
	protected String getStatPageName() {
		return "resetpwd";
	}

	@Override
	protected void initViews() {
		super.initViews();
		registerAction(new ParamsAction(R.id.email_reset_pwd));
	}

	@Override
	protected BasePresenter createPresenter() {
		return new ResetEmailPwdView(getActivity(), this);
	}

	@Override
	protected ActionHandler createRequestHandler() {
		return new LoginRequestHandler(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// ActivityUtil.cleanUp on the host activity runs only after the base fragment teardown has
		// finished.
		ActivityUtil.cleanUp(getActivity());
	}
}
