package com.melvenia.android.controller.brand;

import android.os.Bundle;
import android.view.KeyEvent;

import com.melvenia.android.core.channel.ChannelInfo2;
import com.melvenia.android.core.channel.ChannelKind;
import com.melvenia.android.core.channel.ClassBoundRequest;
import com.melvenia.android.core.channel.PageType;
import com.melvenia.android.model.logic.BrandHomeLogic;
import com.melvenia.android.view.BrandHomeView;
import com.brinevik.framwork.ActivityRequest;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.TabMenuCallback;
import com.brinevik.framwork.TabPageContainer;

/**
 * <p>
 * Title:BrandHomeActivity
 * </p>
 * <p>
 * Description: (品牌馆-首页)
 * </p>
 */
@ChannelInfo2(channel=ChannelKind.BRANDHALL,page=PageType.HOME)
public class BrandHomeActivity extends BaseActivity{
	
	
	
	@Override
	protected final TabMenuCallback createModel() {
		return new BrandHomeLogic(this);
	}
	
	@Override
	protected final void registerHandlers() {
		registerRequest((ActivityRequest) new ClassBoundRequest(getClass()).bind(new BrandHomeLoadHandler(this)));
		registerRequest((ActivityRequest) new ClassBoundRequest(getClass()).bind(new BrandHomeRefreshHandler(this)));
		registerRequest((ActivityRequest) new ClassBoundRequest(getClass()).bind(new BrandHomeMoreHandler(this)));
		registerRequest((ActivityRequest) new ClassBoundRequest(getClass()).bind(new BrandHomePageHandler(this)));
		
		registerRequest(new BrandHomeClickHandler(this));
	}

	@Override
	protected final TabPageContainer createView() {
		return new BrandHomeView(this,this);
	}

	@Override
	protected final void loadData(Bundle savedInstanceState) {
		sendRequest(10000,(Object) null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		presenter.response(3, null);		
	}
	
	@Override
	public boolean  onKeyDown(int keyCode, KeyEvent event) {
		if(getParent()!=null)
		return getParent().onKeyDown(keyCode, event);
		else
		return super.onKeyDown(keyCode, event);
	}
	
}
