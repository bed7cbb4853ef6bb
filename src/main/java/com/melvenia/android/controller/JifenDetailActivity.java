/*
 * Detail screen whose presenter is JifenDetailView and whose data come from ExchangeDataSource. On
 * start it puts the presenter into operate state 1 and dispatches action 10102. That action asks
 * the data source and returns the result to the presenter. A back button finishes the screen, and
 * taps on the list open one of three screens by position; the list and load actions are wrapped by
 * OperatorLogActionFactory.
 */
package com.melvenia.android.controller;

import android.content.Intent;
import android.os.Bundle;

import com.melvenia.log.LogMoveAction;
import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.log.LogMoveActionEnum;
import com.melvenia.log.OperatorLogKey;
import com.melvenia.android.model.source.ExchangeDataSource;
import com.melvenia.android.view.JifenDetailView;
import com.brinevik.android.R;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseAsyncTask;
import com.brinevik.framwork.BasePresenter;

public class JifenDetailActivity extends BaseActivity {
	@Override
	protected BasePresenter createPresenter() {
		return new JifenDetailView(getHostContext(), this, this);
	}

	@Override
	protected ActionHandler createRequestHandler() {
		return new ExchangeDataSource(this);
	}

	@Override
	protected void initListeners() {
		super.initListeners();

		registerAction(new BackAction(R.id.backButton));
		// Wrapping with the activity class lets the logging layer attribute the list taps to this
		// screen.
		registerAction(OperatorLogActionFactory.createAction(new ListItemAction(
				R.id.jifenmanbi_list), getClass()));
		registerAction(OperatorLogActionFactory.createAction(new JifenLoadAction(10102),
				getClass()));
	}

	@Override
	protected void initAfterView(Bundle savedInstanceState) {
		super.initAfterView(savedInstanceState);
		// When presenter is null, neither the operate state nor the load is dispatched.
		if (presenter != null) {
			presenter.setOperateState(1);
			dispatchAction(10102, null);
		}
	}
	
	@Override
	protected String getPageName() {
		return "jifendetail";
	}

	private class JifenLoadAction extends ActionBase {

        public JifenLoadAction(int actionId) {
            super(actionId);

        }

        @Override
        public void action(Object object) {
            requestHandler.request(getActionId(), null);
        }

        @Override
        public void actionBack(ActionResult result) {
            presenter.onActionResult(getActionId(), result);
        }

    }

	private class BackAction extends BaseAsyncTask<Object, Object> {

		public BackAction(int viewId) {
			super(viewId);
		}

		@Override
		public void action(Object object) {
			finish();
		}

	}

	private class ListItemAction extends BaseAsyncTask<Object, Object> {
		@OperatorLogKey
		public String listKey = "";

		public ListItemAction(int viewId) {
			super(viewId);
		}

		@Override
		@LogMoveAction(moveAction = LogMoveActionEnum.View)
		public void action(Object object) {
			Intent intent = null;
			// Position is unboxed from the argument. 1 opens JifenmanbiInfoActivity with key "1",
			// 0 opens JifenRecordActivity with isJifenObtainRecord false, and 5 opens
			// ExchangeActivity. Any other position leaves intent null and starts nothing.
			int position = (Integer) object;
			switch (position) {
				case 1:
					intent = new Intent(getHostContext(),
							JifenmanbiInfoActivity.class);
					intent.putExtra("key", "1");
					break;
				case 0:
					// 峰币金额充值明细
					intent = new Intent(getHostContext(),
							JifenRecordActivity.class);
					intent.putExtra("isJifenObtainRecord", false);
					break;
	
				case 5:
					intent = new Intent(getHostContext(),
							ExchangeActivity.class);
					break;
			}
			if (intent != null) {
				startActivity(intent);
			}
		}

	}

}
