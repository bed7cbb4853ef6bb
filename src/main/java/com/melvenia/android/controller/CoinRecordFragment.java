/*
 * Shows one type of coin record and loads its pages through RecordDataSource, with RecordPresenter
 * drawing them. The record type from the constructor goes to both; with the no-argument
 * constructor it stays -1. initViews registers a page-load action and an exchange action, each
 * wrapped for operation logging. Page 1 is requested on selection when the presenter has not
 * loaded and asks for a refresh. Once loaded, it is requested again only when reloadRecords finds
 * a JIFEN type and needRefreshRecords set.
 */
package com.melvenia.android.controller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;

import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.android.model.bean.space.ComicCoinsRecord;
import com.melvenia.android.model.source.RecordDataSource;
import com.melvenia.android.view.RecordPresenter;
import com.melvenia.common.type.ExpenseType;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseAsyncTask;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.util.Logger;

/**
 * 查看漫币流水记录界面
 * 
 */
@SuppressLint("ValidFragment")
public class CoinRecordFragment extends BaseFragement {

	private static final int PAGE_LOAD_ACTION = 10000;

	private static final int PAGE_EXCHANGE_ACTION = 10001;
	/**
	 * Static, so shared by every instance. reloadRecords reads it but never clears it.
	 */
	public static boolean needRefreshRecords = false;
	public static boolean recordsChanged = false;
	private Handler handler = null;
	private int recordType = -1;

	public CoinRecordFragment() {

	}

	public CoinRecordFragment(boolean keepState, Handler handler, int recordType) {
		super(keepState);
		this.handler = handler;
		this.recordType = recordType;
	}

	@Override
	protected BasePresenter createPresenter() {
		return new RecordPresenter(getHostContext(), this, handler, recordType);
	}

	@Override
	protected ActionHandler createRequestHandler() {
		return new RecordDataSource(this, recordType);
	}

	@Override
	protected void initViews() {
		super.initViews();
		registerAction(OperatorLogActionFactory.createAction(new PageLoadAction(PAGE_LOAD_ACTION),
				getClass()));
		registerAction(OperatorLogActionFactory.createAction(new ExchangeClickAction(
				PAGE_EXCHANGE_ACTION), getClass()));
	}

	@Override
	public void onFragmentSelected() {
		super.onFragmentSelected();
		
		// Before the first load a request goes out only when the presenter's needRefresh is set.
		// The flag is cleared first, so a second selection does not load again.
		if(!presenter.isLoaded())
		{
			if(((RecordPresenter)presenter).needRefresh)
			{
				((RecordPresenter)presenter).needRefresh = false;
				presenter.showState(1);
				dispatchAction(PAGE_LOAD_ACTION, "1");
				
			}
		}else
		{
			reloadRecords();//判断是否需要重新加载。
		}

	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		if(presenter.isLoaded())//判断是否需要重新加载。
			reloadRecords();
	}

	public void reloadRecords() {

		// Only the JIFEN consume and obtain types reload here. The MANBI types that
		// CoinRecordActivity uses never match, so for them this does nothing.
		if ((recordType == ExpenseType.JIFEN_CONSUME.toInt()
				|| recordType == ExpenseType.JIFEN_OBTAIN.toInt())
				&& needRefreshRecords) {
			presenter.showState(1);
			dispatchAction(PAGE_LOAD_ACTION, "1");
		}

	}

	/**
	 * 加载页面
	 */
	private class PageLoadAction extends
			ActionBase<Object, BaseListBean<ComicCoinsRecord>> {

		public PageLoadAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object data) {
			// A null argument requests page "1"; otherwise the argument's string form is used,
			// e.g. 3 gives params {"3", "15"}.
			String[] params = new String[2];
			String pageIndex = "1";
			if (data != null) {
				pageIndex = String.valueOf(data);
			}
			params[0] = pageIndex;
			params[1] = String.valueOf(15);
			Logger.debug("pageIndex", "pageIndex : " + pageIndex);
			requestHandler.request(getActionId(), params);

		}

		@Override
		public void actionBack(ActionResult<BaseListBean<ComicCoinsRecord>> result) {
			presenter.onActionResult(getActionId(), result);
		}
	}
	
	

	private class ExchangeClickAction extends BaseAsyncTask {

		public ExchangeClickAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object args) {
			// Opens the exchange screen without any request, ignoring its argument.
			Intent intent = new Intent(getHostContext(), ExchangeActivity.class);
			startActivity(intent);
		}
	}
}
