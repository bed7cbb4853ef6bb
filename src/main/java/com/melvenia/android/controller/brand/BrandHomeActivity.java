/*
 * Runs the brand hall home page. Four request handlers (load, refresh, more and page) are each
 * wrapped by the operator log factory with this class before registration, while the click handler
 * is registered unwrapped. loadData sends request 10000 with no argument, and every resume sends
 * code 3 to the view. Key presses are forwarded to the parent activity when this one is embedded
 * in another.
 */
package com.melvenia.android.controller.brand;

import android.os.Bundle;
import android.view.KeyEvent;

import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.log.LogChannelFirstEnum;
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
@LogPage(Channel = LogChannelEnum.BRANDHALL, FirstPage = LogChannelFirstEnum.HOME)
public class BrandHomeActivity extends BaseActivity{
	
	
	
	@Override
	protected final TabMenuCallback createModel() {
		return new BrandHomeLogic(this);
	}
	
	@Override
	protected final void registerHandlers() {
		// Each wrapper receives getClass(), so logged actions are tied to this activity type.
		registerRequest((ActivityRequest) OperatorLogActionFactory.createAction(new BrandHomeLoadHandler(this), getClass()));
		registerRequest((ActivityRequest) OperatorLogActionFactory.createAction(new BrandHomeRefreshHandler(this), getClass()));
		registerRequest((ActivityRequest) OperatorLogActionFactory.createAction(new BrandHomeMoreHandler(this), getClass()));
		registerRequest((ActivityRequest) OperatorLogActionFactory.createAction(new BrandHomePageHandler(this), getClass()));
		
		registerRequest(new BrandHomeClickHandler(this));
	}

	@Override
	protected final TabPageContainer createView() {
		return new BrandHomeView(this,this);
	}

	@Override
	protected final void loadData(Bundle savedInstanceState) {
		// The cast makes null a single Object argument rather than an untyped null.
		sendRequest(10000,(Object) null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, not only the first, with a null payload.
		getBaseView().response(3, null);		
	}
	
	@Override
	public boolean  onKeyDown(int keyCode, KeyEvent event) {
		// When a parent exists it handles all keys, back included, and its return value is passed
		// on.
		if(getParent()!=null)
		return getParent().onKeyDown(keyCode, event);
		else
		return super.onKeyDown(keyCode, event);
	}
	
}
