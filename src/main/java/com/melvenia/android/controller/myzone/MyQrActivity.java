/*
 * Shows the user's QR screen. Each resume dispatches 10000, whose action calls the presenter
 * directly with a null result and sends no request. 10001 takes String content, sends it to
 * QrRequestHandler as the only parameter, and passes the result to the presenter under 10001. A
 * null content sends nothing.
 */
package com.melvenia.android.controller.myzone;

import com.melvenia.android.model.handler.QrRequestHandler;
import com.melvenia.android.view.QrPresenter;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;

public class MyQrActivity extends BaseActivity {

	@Override
	protected String getPageName() {
		return "myqr";
	}
	
	@Override
	protected BasePresenter createPresenter() {
		return new QrPresenter(this, this, this);
	}

	@Override
	protected ActionHandler createRequestHandler() {
		return new QrRequestHandler(this);
	}
	
	@Override
	protected void initListeners() {
		super.initListeners();
		registerAction(new QrRefreshAction(10000));
		registerAction(new QrContentAction(10001));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		dispatchAction(10000, null);
	}

	private class QrRefreshAction extends ActionBase<Object, Object> {
		public QrRefreshAction(int actionId) {
			super(actionId);
		}
		@Override
		public void action(Object t) {
			presenter.dispatchActionBack(10000, null);
		}
		/**
		 * Left empty because the action answers the presenter itself.
		 */
		@Override
		public void actionBack(ActionResult<Object> result) {
			
		}
	}
	private class QrContentAction extends ActionBase<Object, Object> {
		public QrContentAction(int actionId) {
			super(actionId);
		}
		@Override
		public void action(Object t) {
			String content = (String) t;
			if (content != null) {
				requestHandler.sendRequest(getActionId(), new String[]{content});
			}
		}
		@Override
		public void actionBack(ActionResult<Object> result) {
			presenter.dispatchActionBack(10001, result);
		}
	}
	
}
