/*
 * VIP center screen. When the view is ready it clears the VIP-center "new" flag the first time,
 * then dispatches action 10000 to load VIP info. Both local actions work the same way: action()
 * shows dialog 1 on the VipCenterView presenter and sends the request through VipCenterHandler,
 * and actionBack() passes the ActionResult to the presenter's handleResult. Action 40028 forwards
 * a String array supplied by whoever dispatches it.
 */
package com.melvenia.android.controller.myzone;

import android.os.Bundle;

import com.melvenia.android.controller.MainActivity;
import com.melvenia.android.model.handler.VipCenterHandler;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.android.view.VipCenterView;
import com.melvenia.common.enums.VipGuideType;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.util.ThemeManager;

public class VipCenterActivity extends BaseActivity
{

	@Override
	protected String getPageName()
	{
		return "vipcenter";
	}

	@Override
	protected BasePresenter createPresenter()
	{
		return new VipCenterView(this, this, this);
	}

	@Override
	protected ActionHandler createRequestHandler()
	{
		return new VipCenterHandler(this);
	}

	@Override
	protected void initListeners()
	{
		super.initListeners();
		registerAction(new VipInfoAction(10000));
		registerAction(new VipSubmitAction(40028));
	}

	@Override
	protected void initAfterView(Bundle savedInstanceState)
	{
		super.initAfterView(savedInstanceState);
		// First visit only: while the stored boolean is false, flag 9 on MainActivity is cleared
		// and the boolean is set to true, so later visits skip this block.
		if (!ThemeManager.getBoolean(VipGuideType.VIP_CENTER.toString()))
		{
			MainActivity.getInstance().setNewFlag(9, false);
			ThemeManager.putBoolean(VipGuideType.VIP_CENTER.toString(), true);
		}

		// The info request is dispatched after the base view setup, so the presenter already
		// exists when the action shows its dialog.
		dispatchAction(10000, (Object) null);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	private class VipInfoAction extends ActionBase<Object, Object>
	{

		public VipInfoAction(int actionId)
		{
			super(actionId);
		}

		@Override
		public void action(Object param)
		{
			VipCenterActivity.this.presenter.showDialog(1);
			VipCenterActivity.this.requestHandler.request(getActionId(), null);
		}

		@Override
		public void actionBack(ActionResult<Object> result)
		{
			// The fixed id 10000 matches the id this action is registered with, so the presenter
			// sees the same task id that was dispatched.
			VipCenterActivity.this.presenter.handleResult(10000, result);
		}
	}

	private class VipSubmitAction extends ActionBase<Object, BaseBean>
	{

		public VipSubmitAction(int actionId)
		{
			super(actionId);
		}

		@Override
		public void action(Object param)
		{
			// The dispatched parameter must be a String array or null, because it is cast before
			// it is passed on to the request handler.
			sendVipRequest((String[])param);
		}

		public void sendVipRequest(String[] params)
		{
			VipCenterActivity.this.presenter.showDialog(1);
			VipCenterActivity.this.requestHandler.request(getActionId(), params);
		}

		@Override
		public void actionBack(ActionResult<BaseBean> result)
		{
			VipCenterActivity.this.presenter.handleResult(getActionId(), result);
		}
	}
}
