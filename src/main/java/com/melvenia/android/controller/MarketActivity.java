/*
 * Hosts the market tab screen. Its presenter is a MarketView, built only after 205 is recorded in
 * ChannelStore, and closing the page slides it out.
 */
package com.melvenia.android.controller;

import com.melvenia.android.store.ChannelStore;
import com.melvenia.android.view.MarketView;
import com.melvenia.common.util.ActivityUtil;
import com.brinevik.android.R;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.BaseTabFragmentActivity;

/**
 * 应用商城页面
 */
public class MarketActivity extends BaseTabFragmentActivity{

	@Override
	protected BasePresenter createPresenter() {
		return initPresenter();
	}
	
	@Override
	protected String getPageName() {
		return null;
	}

	@Override
	protected BaseTabFragmentView initPresenter() {
		ChannelStore.getInstance().record(205);
		return new MarketView(this,this);
	}
	
	@Override
	public void finish() {
		// overridePendingTransition has to follow finish(). The 0 gives no enter animation for the
		// screen beneath, while this page slides out left to right.
		super.finish();
		ActivityUtil.onFinish(this);
		overridePendingTransition(0,R.anim.slide_out_left_to_right);
	}
}
