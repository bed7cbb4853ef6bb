/*
 * Handles the email-entry step of registration, using an EmailPresenter and a LoginRequestHandler.
 * initViews registers a ParamsAction keyed by the confirm button's view id, so that id also serves
 * as the action code. The soft keyboard is hidden when the fragment is destroyed.
 */
package com.melvenia.android.controller.myzone;

import com.melvenia.android.model.handler.LoginRequestHandler;
import com.melvenia.android.view.EmailPresenter;
import com.melvenia.common.util.ActivityUtil;
import com.brinevik.android.R;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.BasePresenter;

/**
 * 输入邮箱
 * 
 */
public class RegisterEmailFragment extends BaseFragement {
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityUtil.hideInputMethod(getActivity());
	}
	
	@Override
	protected BasePresenter createPresenter() {
		return new EmailPresenter(getActivity(), this);
	}
	
	@Override
	protected ActionHandler createRequestHandler() {
		return new LoginRequestHandler(this);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		 
	}
	@Override
	protected void initViews() {
		super.initViews();
		registerAction(new ParamsAction(R.id.email_register_confirm));
	}

	@Override
	protected String getStatPageName() {
		return "register";
	}

}
