/*
 * Runs the page for quickly upgrading to a mobile account. MiGuUpgradeView presents the page and
 * LoginRequestHandler serves its requests. The two button ids and action 10112 are each handled by
 * a ParamsAction.
 */
package com.melvenia.android.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melvenia.android.model.handler.LoginRequestHandler;
import com.melvenia.android.view.MiGuUpgradeView;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.util.ThemeManager;

/**
 * 快速升级成为移动用户渠道页面
 */
public class MiGuUpgradeActivity extends BaseActivity{

	private MiGuUpgradeView upgradeView = null;

	@Override
	protected BasePresenter createPresenter() {
		upgradeView = new MiGuUpgradeView(this, this,this);
		return upgradeView;
	}

	@Override
	protected ActionHandler createRequestHandler() {
		return new LoginRequestHandler(this);
	}

	@Override
	protected void initExtras(Bundle savedInstanceState){
		super.initExtras(savedInstanceState);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		registerAction(new ParamsAction(R.id.btnQuickUpgrade));//快速升级
		registerAction(new ParamsAction(R.id.btn_get_verify));//获取短信验证
		registerAction(new ParamsAction(10112));
	}

	@Override
	protected String getPageName() {
		return "miguupgrade";
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 显示消息通知
	 */
	private Handler messageHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only what 1 is handled, and obj must then be a String. The text is shown only when
			// the view exists and ThemeManager reports the UI as active; other codes are ignored.
			// The Handler is created in a field initializer, so it binds to the looper of the
			// thread that constructs the activity.
			switch(msg.what){
			case 1:
				if(upgradeView!=null && ThemeManager.isUiActive()){
					String message = (String)msg.obj;
					upgradeView.noticeText.setText(message);
				}
				break;
			}
		}
		
	};

}
