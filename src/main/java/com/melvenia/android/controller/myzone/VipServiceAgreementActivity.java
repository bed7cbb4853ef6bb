/*
 * Shows the VIP service agreement through VipServiceAgreementView. It registers no actions, and
 * createRequestHandler returns null, so this activity has no request handler.
 */
package com.melvenia.android.controller.myzone;

import com.melvenia.android.view.VipServiceAgreementView;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;

public class VipServiceAgreementActivity extends BaseActivity
{

	@Override
	protected String getPageName()
	{
		return "vipserviceagreement";
	}

	@Override
	protected BasePresenter createPresenter()
	{
		return new VipServiceAgreementView(this, this, this);
	}

	@Override
	protected ActionHandler createRequestHandler()
	{
		return null;
	}
}
