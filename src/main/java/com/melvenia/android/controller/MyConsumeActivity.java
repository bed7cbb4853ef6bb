/*
 * Shows the account's consumption records and handles order and package requests from
 * MyConsumeView. Every resume sets BasePackageFragment.pendingRefresh and, if no data is loaded
 * yet, dispatches action 10000 to fetch the order list with no parameters. ListAction, OrderAction
 * and PackageAction each send their String[] to MyConsumeModel and report -10004 to the presenter
 * at once, then deliver the reply when it returns. The backButton action finishes the page.
 */
package com.melvenia.android.controller;

import android.os.Bundle;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.android.controller.packagebag.BasePackageFragment;
import com.melvenia.log.LogMoveAction;
import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.log.LogMoveActionEnum;
import com.melvenia.log.OperatorLogKey;
import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.android.model.bean.purchase.PersonOrder;
import com.melvenia.android.model.source.MyConsumeModel;
import com.melvenia.android.view.MyConsumeView;
import com.brinevik.android.R;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;

/**
 * 
 * 账户中心：我的消费
 * 
 */
@LogPage(Channel = LogChannelEnum.MY_PACKAGE_BAG)
public class MyConsumeActivity extends BaseActivity {

	@Override
	protected BasePresenter createPresenter() {
		return new MyConsumeView(getHostContext(), this,this);
	}

	@Override
	protected void initAfterView(Bundle savedInstanceState) {
		super.initAfterView(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume, before the load check below and whatever its outcome.
		BasePackageFragment.pendingRefresh = true;
		if (!presenter.isDataLoaded()) {
			presenter.setLoadState(1);
			dispatchAction(10000, null);
		}
	}

	@Override
	protected ActionHandler createRequestHandler() {
		return new MyConsumeModel(this);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		registerAction(OperatorLogActionFactory.createAction(new OrderListAction(10000), getClass()));
		registerAction(new CloseAction(R.id.backButton));
		// -10005 is both ListAction's registered id and the id its actionBack reports under.
		// OrderAction is registered twice, under 40013 and 40034.
		registerAction(new ListAction(-10005));
		registerAction(new OrderAction(40013));
		registerAction(new OrderAction(40034));
		registerAction(new PackageAction(40028));
		registerAction(OperatorLogActionFactory.createAction(new ConsumeKeywordAction(40027), getClass()));
	}
	
	@Override
	protected String getPageName() {
		return "myconsume";
	}

	/**
	 * Finishes the page when its action fires; it has no reply to handle.
	 */
	private class CloseAction implements ActionCallback<Object,Object> {
		private int actionId;

		public CloseAction(int actionId) {
			this.actionId = actionId;
		}

		@Override
		public int getActionId() {
			return actionId;
		}
		@Override
		public void action(Object p0) {
			finish();
		}
		@Override
		public void actionBack(ActionResult<Object> result) {

		}
	}

	private class OrderListAction implements ActionCallback<Object,PersonOrder> {

		private int actionId;
		public OrderListAction(int actionId) {
			this.actionId = actionId;
		}
		@Override
		public int getActionId() {
			return actionId;
		}

		@Override
		@LogMoveAction(moveAction = LogMoveActionEnum.View)
		public void action(Object params) {
			// Sends no parameters; the PersonOrder reply comes back through actionBack.
			requestHandler.request(actionId, null);
		}

		@Override
		public void actionBack(ActionResult<PersonOrder> result) {
			presenter.handleResult(actionId, result);
		}
	}
	
	/**
	 * 列表请求
	 */
	private class ListAction extends ActionBase<Object,BaseBean>{
		public ListAction(int actionId){
			super(actionId);
		}
		@Override
		public void action(Object params) {
			// params must be a String[] or null; any other type fails the cast.
			String[] data = (String[]) params;
			submitParams(data);
		}
		@Override
		public void actionBack(ActionResult<BaseBean> result) {
			// Uses the literal -10005, which matches the id registered in initListeners.
			presenter.handleResult(-10005, result);
		}
		
		public void submitParams(String[] data) {
			// A null or empty array sends nothing and also skips the -10004 notice.
			if(data==null||data.length<=0){
				return;
			}
			requestHandler.request(getActionId(), data);
			// Reported right after the request is issued, before its reply reaches actionBack.
			presenter.handleResult(-10004,null);
		}
	}

	private class OrderAction extends ActionBase<Object,BaseBean>{
		public OrderAction(int actionId){
			super(actionId);
		}

		@Override
		public void action(Object params) {
			String[] data=(String[])params;
			submitParams(data);
		}
		@Override
		public void actionBack(ActionResult<BaseBean> result) {
			presenter.handleResult(getActionId(), result);
		}
		public void submitParams(String[] data) {
			// Unlike ListAction, this passes a null or empty array straight to the request
			// handler.
			requestHandler.request(getActionId(), data);
			presenter.handleResult(-10004,null);
		}
	}

	private class PackageAction extends ActionBase<Object,BaseBean>{
		public PackageAction(int	actionId){
			super(actionId);
		}
		@Override
		public void action(Object params) {
			String[] data=(String[])params;
			submitParams(data);
		}
		@Override
		public void actionBack(ActionResult<BaseBean> result) {
			presenter.handleResult(getActionId(), result);
		}
		/**
		 * Same flow as OrderAction, under action 40028.
		 */
		public void submitParams(String[] data) {
			requestHandler.request(getActionId(), data);
			presenter.handleResult(-10004,null);
		}
	}
	
	private class ConsumeKeywordAction extends ActionBase<Object,Object>{
		@OperatorLogKey
		public String keyword = "";
		public ConsumeKeywordAction(int actionId){
			super(actionId);
		}
		@Override
		@LogMoveAction(moveAction = LogMoveActionEnum.View)
		public void action(Object params) {
			// Only stores the value; null params leave the previous keyword in place. No request
			// is sent, and actionBack does nothing.
			if(null!=params){
				keyword=String.valueOf(params);
			}
		}
		@Override
		public void actionBack(ActionResult<Object> result) {
		}
	}

}
