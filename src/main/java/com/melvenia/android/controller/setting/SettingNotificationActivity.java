/*
 * Hosts the notification settings screen. It pairs a NotificationSettingView with a SettingModel,
 * registers logged refresh and save actions, and dispatches view action 2 at init.
 */
package com.melvenia.android.controller.setting;

import android.os.Bundle;
import android.view.KeyEvent;

import com.melvenia.android.model.logic.SettingModel;
import com.melvenia.android.view.NotificationSettingView;
import com.melvenia.log.OperatorLogActionFactory;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.LogicBase;
import com.brinevik.framwork.ViewActionHandler;

/**
 * 通知设置
 */
public class SettingNotificationActivity extends BaseActivity implements
		ViewActionHandler {

	@Override
	protected final void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		// Dispatched right after base init, once per creation.
		viewAction(2, null);
	}
	
	@Override
	protected final BaseView createView() {
		return new NotificationSettingView(this, this)
				.setCallBack(this);
	}
	
	@Override
	protected final LogicBase createLogic() {
		return new SettingModel(this, this);
	}
	
	@Override
	protected final void registerActions() {
		super.registerActions();
		addAction(OperatorLogActionFactory.createAction(new RefreshNotificationSettingAction(this), getClass()));
		addAction(OperatorLogActionFactory.createAction(new SaveNotificationSettingAction(this), getClass()));
	}
	
	/**
	 * Only forwards to the base handler and adds no key handling of its own.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
