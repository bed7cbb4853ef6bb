/*
 * Shows one recharge tab: channelType selects what MbRechargeView shows, and ExchangeDataSource
 * answers requests. After the view is built, the fragment dispatches action 10099 with {"1"}.
 * Actions 10099 and 10098 forward their String[] parameters as requests and hand each reply to the
 * presenter. Action 10105 takes a Bundle, opens the recharge confirm screen with it and finishes
 * the host activity.
 */
package com.melvenia.android.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melvenia.android.controller.myzone.MbRechargeConfirmActivity;
import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.android.model.source.ExchangeDataSource;
import com.melvenia.android.view.MbRechargeView;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BasePresenter;

/**
 * 漫币充值列表与充值入口页面
 */
@SuppressLint("ValidFragment")
public class MbRechargeFragment extends BaseFragement{
	public static boolean isOrderPending = false;
	public static boolean isRechargeDone = false;
	private int channelType = -1;
	private MbRechargeView rechargeView = null;
	private Activity hostActivity;
	
	/**
	 * This constructor leaves channelType at -1 and hostActivity unset; createPresenter takes the
	 * activity the fragment is attached to.
	 */
	public MbRechargeFragment(){	
	}
	
	/**
	 * Passes isSavedState to the base fragment and keeps the host activity and channelType for
	 * createPresenter.
	 */
	public MbRechargeFragment(Activity activity,boolean isSavedState,int channelType){	
		super(isSavedState);
		this.channelType = channelType;
		this.hostActivity = activity;
	}
	
	@Override
	protected BasePresenter createPresenter() {
		// Falls back to getActivity(), so a fragment made with the no-argument constructor still
		// has an activity, both for the view and for ConfirmRechargeAction's finish call.
		if (hostActivity == null) {
			hostActivity = getActivity();
		}
		rechargeView = new MbRechargeView(hostActivity, getHostContext(), this,channelType);
		return rechargeView;
	}

	@Override
	protected ActionHandler createRequestHandler() {
		return new ExchangeDataSource(this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		registerAction(OperatorLogActionFactory.createAction(new SelfRechargeAction(10099), getClass()));
		registerAction(OperatorLogActionFactory.createAction(new OthersRechargeAction(10098), getClass()));
		registerAction(new ConfirmRechargeAction(10105));
	}

	@Override
	protected void initAfterView(Bundle savedInstanceState) {
		super.initAfterView(savedInstanceState);
		if (null!=presenter) {
			presenter.setLoadState(1);
			// Always dispatches to SelfRechargeAction, whatever channelType is; the String[] goes
			// straight to the request handler.
			dispatchAction(10099, new String[]{"1"});
		}
	}
	
	private class OthersRechargeAction extends ActionBase {

		public OthersRechargeAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object params) {
			// params must be a String[] or null; any other type fails the cast.
			requestHandler.request(getActionId(), (String[]) params);
		}

		@Override
		public void actionBack(ActionResult result) {
			presenter.handleResult(getActionId(), result);
		}
	}
	
	private class SelfRechargeAction extends ActionBase {

		public SelfRechargeAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object params) {
			requestHandler.request(getActionId(), (String[]) params);
		}

		@Override
		public void actionBack(ActionResult result) {
			presenter.handleResult(getActionId(), result);
		}
	}
	
	private class ConfirmRechargeAction extends ActionBase {

		public ConfirmRechargeAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object params) {
			Bundle bundle = (Bundle)params;
			// A null bundle does nothing. Otherwise the flag is set before the confirm screen
			// starts, and hostActivity is finished afterward, so hostActivity must already have
			// been set by the constructor or by createPresenter.
			if(bundle!=null){
				MainActivity.isFirstLaunch = true;
				Intent intent = new Intent(getHostContext(),MbRechargeConfirmActivity.class);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
				hostActivity.finish();
			}
		}

		@Override
		public void actionBack(ActionResult result) {
		}
	}
	
	

}
