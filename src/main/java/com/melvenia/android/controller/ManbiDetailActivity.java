/*
 * Shows a detail page: ManbiDetailView presents it and ExchangeDataSource answers its requests.
 * Once the view exists, the page marks itself as loading and dispatches action 10102.
 * ManbiDetailRefreshAction turns that action into a request, and its reply comes back through
 * actionBack to the presenter. A second action, registered under the jifenmanbi_list view id,
 * opens one of four other screens chosen by an integer index.
 */
package com.melvenia.android.controller;

import android.content.Intent;
import android.os.Bundle;

import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.log.LogMoveAction;
import com.melvenia.log.LogMoveActionEnum;
import com.melvenia.log.OperatorLogKey;
import com.melvenia.android.model.source.ExchangeDataSource;
import com.melvenia.android.view.ManbiDetailView;
import com.brinevik.android.R;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseAsyncTask;
import com.brinevik.framwork.BasePresenter;

public class ManbiDetailActivity extends BaseActivity {

	@Override
	protected BasePresenter createPresenter() {
		return new ManbiDetailView(getHostContext(), this, this);
	}

	@Override
	protected ActionHandler createRequestHandler() {
		return new ExchangeDataSource(this);
	}
	
	@Override
	protected void initAfterView(Bundle savedInstanceState) {
		super.initAfterView(savedInstanceState);
		// When presenter is null, no load state is set and no request is sent.
		if (null!=presenter) {
			presenter.setLoadState(1);
			dispatchAction(10102, null);
		}
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		// Both actions are wrapped by OperatorLogActionFactory with this class before
		// registration. The id 10102 used below is the same one initAfterView dispatches.
		registerAction(OperatorLogActionFactory.createAction(new ManbiDetailMenuAction(R.id.jifenmanbi_list), getClass()));
		registerAction(OperatorLogActionFactory.createAction(new ManbiDetailRefreshAction(10102), getClass()));
	}

	@Override
	protected String getPageName() {
		return "manbidetail";
	}

	private class ManbiDetailMenuAction extends BaseAsyncTask<Object, Object> {
		@OperatorLogKey
		public String label = "";

		public ManbiDetailMenuAction(int actionId) {
			super(actionId);
		}

		@Override
		@LogMoveAction(moveAction = LogMoveActionEnum.View)
		public void action(Object params) {
			Intent intent = null;

			// params must be a non-null Integer, because unboxing null throws. Only 0, 1, 5 and 6
			// open a screen; for example, 6 opens MbRechargeTabActivity. Any other value leaves
			// intent null, so nothing starts.
			switch ((Integer)params) {
			case 0:
				intent = new Intent(getHostContext(), CoinRecordActivity.class);
				intent.putExtra("isManBiConsume", false);
				break;
			case 1:
				intent = new Intent(getHostContext(),JifenmanbiInfoActivity.class);
				intent.putExtra("key", "2");
				break;
			case 5:
				intent = new Intent(getHostContext(), ExchangeActivity.class);
				break;
			case 6:
				intent = new Intent(getHostContext(), MbRechargeTabActivity.class);
				break;
			}
			if (null != intent) {
				startActivity(intent);
			}
		}
	}

	private class ManbiDetailRefreshAction extends ActionBase {

		public ManbiDetailRefreshAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object params) {
			// Sends no parameters; the reply arrives later in actionBack under the same action id.
			requestHandler.request(getActionId(), null);

		}

		@Override
		public void actionBack(ActionResult result) {
			presenter.handleResult(getActionId(), result);
		}
	}

}
