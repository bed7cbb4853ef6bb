/*
 * Hosts the cartoon player page. It registers numbered actions, supplies a PlayerActionHandler for
 * requests and a CartoonPlayerView presenter, and manages a shared loading dialog across the
 * lifecycle. Fetch actions take a String[] and pass it with their action id to
 * requestHandler.sendRequest. They then hand each ActionResult to presenter.onActionBack under the
 * same id, so the presenter tells results apart by that number. The detail action leaves the
 * player for the work detail screen, and LoadingDialogHelper is a singleton whose flags are read
 * on resume and torn down on destroy.
 */
package com.brinevik.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.android.controller.OpusDetailActivity;
import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.android.model.bean.purchase.Order;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.ModelActionBase;
import com.brinevik.framwork.util.Logger;
import com.brinevik.framwork.widget.LoadingDialogHelper;
import com.brinevik.plugin.model.handler.PlayerActionHandler;
import com.brinevik.plugin.view.CartoonPlayerView;

import java.util.ArrayList;

public class CartoonPlayerActivity extends BaseActivity
{

	public static ArrayList<Order> orders = null;
	
	
	@Override
	protected void initExtras(Bundle savedInstanceState) {
		super.initExtras(savedInstanceState);
	}

	@Override
	protected void initAfterView(Bundle savedInstanceState) {
		super.initAfterView(savedInstanceState);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		// Actions 101 and 102 are wrapped by LoginActionProxyFactory.createLoginAction with the
		// host context and this activity, while the rest are registered directly. The ids given
		// here are the numbers the presenter later receives in onActionBack.
		registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this, new ParamsDispatchAction(101)));
		registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this, new ParamsDispatchAltAction(102)));
		registerAction(new ParamsAction(110));
		registerAction(new RequestForwardAltAction(112));
		registerAction(new RequestForwardAction(113));
		// Both 109 and 110 are registered with ParamsAction, and 108 opens the detail screen.
		registerAction(new ParamsAction(109));
		
		registerAction(new OpenDetailAction(108));
	}
	@Override
	protected String getPageName() {
		return "cartoon_player";
	}
	@Override
	protected ActionHandler createRequestHandler() {
		return new PlayerActionHandler(this);
	}

	@Override
	protected BasePresenter createPresenter() {
		// The presenter gets the launching intent's extras bundle, which is null when the caller
		// set no extras.
		return new CartoonPlayerView(this.getHostContext(), this,this,this.getIntent().getExtras());
	}
	@Override
    protected void onResume() {
        super.onResume();
        // The dialog is re-enabled and its cancelled flag cleared before the re-show check,
        // because the singleton's flags outlive a pause.
        LoadingDialogHelper.getInstance().setEnabled(true);
		LoadingDialogHelper.getInstance().setCancelled(false);
		
		// show the loading dialog again if it was interrupted and is not showing now
		if(LoadingDialogHelper.getInstance().pausedWhileShowing&&!LoadingDialogHelper.getInstance().showing) 
		{
			LoadingDialogHelper.getInstance().show(LoadingDialogHelper.getInstance().message);
		}else if(LoadingDialogHelper.getInstance().pendingShow&&!LoadingDialogHelper.getInstance().showing)
		{
			// A show that was requested but not yet done (pendingShow) is also carried out here,
			// and both branches reuse the last stored message.
			LoadingDialogHelper.getInstance().show(LoadingDialogHelper.getInstance().message);
		}   
    }
    @Override
    protected void onDestroy() {
    	Logger.info("CartoonPlayerView", "..CartoonPlayerActivity..onDestroy");
    	 // The dialog is released and dismissed before super.onDestroy runs.
    	 LoadingDialogHelper.getInstance().release();
	     LoadingDialogHelper.getInstance().dismiss();
        super.onDestroy();
    }
	/**
	 * 作品详情
	 * 
	 */
	protected class OpenDetailAction extends ActionBase<String[], Object> {
		public OpenDetailAction(int actionID) {
			super(actionID);
		}

		@Override
		public void action(String[] param) {
			openOpusDetail(param);
		}

		@Override
		public void actionBack(ActionResult<Object> result) {

		}

		/**
		 * Expects params as channelId, opusId and opusName in that order. For example,
		 * {"3","1024","Title"} becomes three string extras on an intent for OpusDetailActivity,
		 * and finish() then removes the player from the back stack.
		 */
		public void openOpusDetail(String[] params) {
			if (params != null && params.length > 0) {
				String mChannelId = params[0];
				String mOpusId = params[1];
				String mOpusName = params[2];
				Intent intent = new Intent(getHostContext(),
						OpusDetailActivity.class);
				intent.putExtra("channelId", mChannelId);
				intent.putExtra("opusId", mOpusId);
				intent.putExtra("opusName", mOpusName);
				startActivity(intent);
				finish();
			}
		}
	}
	/**
	 * 数据获取
	 * 
	 */
	private class ParamsDispatchAction extends ModelActionBase<Object, BaseBean> {
		public ParamsDispatchAction(int actionID) {
			super(actionID);

		}

		@Override
		public void action(Object model) {
			// super.action runs first. The model must be an ActionParam whose data is a String[],
			// and a null model or a null or empty array sends nothing.
			super.action(model);
			if (model != null) {
				String[] params = (String[]) ((ActionParam) model)
						.getData();
				if (null != params && params.length > 0) {
					requestHandler.sendRequest(getActionId(),
							params);
				}
			}
		}

		@Override
		public void actionBack(ActionResult<BaseBean> result) {
			// The result goes to the presenter tagged with this action's id, 101 as registered
			// here.
			presenter.onActionBack(getActionId(), result);
		}

	}

	/**
	 * 数据获取2
	 * 
	 */
	private class ParamsDispatchAltAction extends ModelActionBase<Object, BaseBean> {
		public ParamsDispatchAltAction(int actionID) {
			super(actionID);

		}

		@Override
		public void action(Object model) {
			// Same flow as ParamsDispatchAction, but registered under 102, so its results reach
			// the presenter with that id.
			super.action(model);
			if (model != null) {
				String[] params = (String[]) ((ActionParam) model)
						.getData();
				if (null != params && params.length > 0) {
					requestHandler.sendRequest(getActionId(),
							params);
				}
			}
		}

		@Override
		public void actionBack(ActionResult<BaseBean> result) {
			presenter.onActionBack(getActionId(), result);
		}

	}
	
	
	private class RequestForwardAction extends
	ActionBase<String[], BaseBean> {

		public RequestForwardAction(int actionID) {
			super(actionID);

		}

		@Override
		public void action(String[] params) {
			// Forwards params with no null or empty check, unlike the fetch actions, and the
			// result comes back to the presenter under id 113.
			sendParams(params);
		}

		@Override
		public void actionBack(ActionResult<BaseBean> result) {
			presenter.onActionBack(getActionId(), result);
		}

		public void sendParams(String[] params) {
			requestHandler.sendRequest(getActionId(), params);
		}

	}

	private class RequestForwardAltAction extends
	ActionBase<String[], BaseBean> {

		public RequestForwardAltAction(int actionID) {
			super(actionID);

		}

		@Override
		public void action(String[] params) {
			// Same forwarding as RequestForwardAction, but its requests and results carry id 112.
			sendParams(params);
		}

		@Override
		public void actionBack(ActionResult<BaseBean> result) {
			presenter.onActionBack(getActionId(), result);
		}

		public void sendParams(String[] params) {
			requestHandler.sendRequest(getActionId(), params);
		}

	}


}
