/*
 * Loads market items page by page, by category and software type, and opens a chosen item's
 * download link. onStart triggers the first load through action 1, which is wrapped by
 * LoginActionProxyFactory and sends buildParams(null). Action 2 loads with a selected category,
 * and action 3 starts a download. category is shared state: refreshData resets it to "1" and a
 * non-null category from action 2 replaces it, so later reloads reuse the last choice. softType
 * comes from the fragment arguments.
 */
package com.melvenia.android.controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.melvenia.async.BackgroundExecutor;
import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.android.model.tracking.DownloadTracker;
import com.melvenia.android.model.bean.market.MarketItem;
import com.melvenia.android.model.source.MarketAppModel;
import com.melvenia.android.view.MarketAppView;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.util.Logger;

/**
 * 应用商城-应用
 */
public class MarketAppFragement extends BaseFragement{

	private String category = "1";
	private int softType = 1;

	@Override
	protected BasePresenter createPresenter() {
		return new MarketAppView(getHostContext(), this);
	}
	@Override
	protected ActionHandler createRequestHandler() {
		return new MarketAppModel(this);
	}
	@Override
	protected void initAfterView(Bundle savedInstanceState) {
		super.initAfterView(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle!=null){
			// Bundle.getInt returns 0 when "soft_type" is absent, so arguments without that key
			// change softType from 1 to 0.
			softType = bundle.getInt("soft_type");
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		refreshData();
	}
	
	private void refreshData() {
		// Loads only once: if presenter is missing or its data is already loaded, the method
		// returns early, so coming back to the fragment does not fetch again.
		if (null == presenter || presenter.isDataLoaded()) {
			return;
		}
		presenter.setLoadState(1);
		// Reset before dispatching, so the reload below, which passes a null category, asks for
		// category "1".
		category = "1";
		dispatchAction(1, ActionParam.of(null, true));
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		registerAction(LoginActionProxyFactory.createLoginAction(this.getHostContext(), this, new MarketReloadAction(1)));
		registerAction(OperatorLogActionFactory.createAction(new MarketParamsAction(2), getClass()));
		registerAction(OperatorLogActionFactory.createAction(new MarketDownloadAction(3), getClass()));
	}
	
	/**
	 * Builds {category, "15", softType}. For example, selectedCategory "3" with softType 2 gives {"3","15","2"}.
	 * A null selectedCategory reuses the stored category, and a non-null selectedCategory is stored for later calls.
	 */
	protected String[] buildParams(String selectedCategory) {
		if (null != selectedCategory) {
			category = selectedCategory;
		}
		String[] data = new String[3];
		data[0] = category;
		data[1] = String.valueOf(15);
		data[2] = String.valueOf(softType);
		Logger.debug("dddd","...getParams..."+softType);
		return data;
	}
	
	/**
	 * 刷新数据
	 */
	class MarketReloadAction extends ActionBase<Object, Object> {
		public MarketReloadAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object params) {
			// The request goes out only while the fragment is visible; otherwise the action does
			// nothing and no result arrives.
			if (isVisible()) {
				requestHandler.request(getActionId(), buildParams(null));
			}
		}
		@Override
		public void actionBack(ActionResult<Object> result) {
			presenter.handleResult(getActionId(), result);
		}
	}

	/**
	 * 分页加载数据
	 */
	class MarketParamsAction extends ActionBase<Object, Object> {
		public MarketParamsAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object params) {
			// params must be a String or null; null keeps the stored category.
			final String selectedCategory = (String) params;
			requestHandler.request(getActionId(), buildParams(selectedCategory));
		}
		@Override
		public void actionBack(ActionResult<Object> result) {
			presenter.handleResult(getActionId(), result);
		}
	}

	/**
	 * 应用下载
	 */
	class MarketDownloadAction extends ActionBase<Object, Object> {
		public MarketDownloadAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object params) {
			// An empty string or null is ignored; any other value must be a MarketItem, or the
			// cast fails.
			if("".equals(params) || null==params){
				return;
			}
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			final MarketItem item = (MarketItem)params;
			Uri uri = Uri.parse(item.downloadUrl);
			intent.setData(uri);
			// The report runs through BackgroundExecutor, so starting the view intent does not
			// wait for it; item is final so the Runnable can read it.
			BackgroundExecutor.execute(new Runnable() {

				@Override
				public void run() {
					new DownloadTracker().report(item.productName);
				}
			});
			startActivity(intent);
		}
		@Override
		public void actionBack(ActionResult<Object> result) {
		}
	}

}
