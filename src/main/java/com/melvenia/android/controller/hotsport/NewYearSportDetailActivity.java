/*
 * Screen that drives a sport detail page through the framework's action mechanism: SportPresenter
 * renders results and SportRequestHandler performs requests. Three actions are registered under
 * ids 800013, 800014 and 80002. Once the view is ready, the presenter is put in state 1 and action
 * 800013 is dispatched. The detail and list actions both send their own id to the request handler
 * and route whatever comes back to presenter.onActionResult. The progress action only shows a
 * progress dialog and the presenter's loading state.
 */
package com.melvenia.android.controller.hotsport;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.app.util.ProgressDialogHelp;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;

public class NewYearSportDetailActivity extends BaseActivity {

	@Override
	protected BasePresenter createPresenter() {
		return new SportPresenter(this, this);
	}

	@Override
	protected ActionHandler createRequestHandler() {
		return new SportRequestHandler(this);
	}

	@Override
	protected String getPageName() {
		return null;
	}

	@Override
	protected void initListeners() {
		registerAction(new SportDetailAction(800013));
		registerAction(new SportListAction(800014));
		// The progress action is registered through LoginActionProxyFactory rather than directly,
		// with the host context and this activity passed in.
		registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this, new SportProgressAction(80002)));//创建显示进度条的action
		
	}

	@Override
	protected void initAfterView(Bundle saveInstanceState) {
		super.initExtras(saveInstanceState);
		// Nothing is dispatched without a presenter, and the state is set before the first request
		// goes out.
		if (presenter != null) {
			presenter.setState(1);
			dispatchAction(800013, null);			
		}
	}
	
	/**
	 * 关闭键盘事件 
	 */ 
	public void hideSoftInput() {
	    try {
	        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
	        // getCurrentFocus returns null when no view has focus; the exception that follows is
	        // caught and ignored, so the call then does nothing.
	        inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    } catch (Exception e) {
	    }
	}
	
	private class SportDetailAction extends ActionBase {

		public SportDetailAction(int actionType) {
			super(actionType);
		}

		@Override
		public void action(Object params) {
			// The dispatched params are ignored; the handler receives only this action's id, and
			// the list action does the same.
			if (requestHandler != null) {
				requestHandler
						.handle(getActionId(),null);
			}
		}

		@Override
		public void actionBack(ActionResult result) {
			// 通知presenter刷新视图
			if (presenter != null) {
				presenter.onActionResult(getActionId(), result);
			}
		}
	}
	
	private class SportListAction extends ActionBase {

		public SportListAction(int actionType) {
			super(actionType);
		}

		@Override
		public void action(Object params) {
			if (requestHandler != null) {
				requestHandler
						.handle(getActionId(),null);
			}
		}

		@Override
		public void actionBack(ActionResult result) {
			// 通知presenter刷新视图
			if (presenter != null) {
				presenter.onActionResult(getActionId(), result);
			}
		}
	}
	

	private class SportProgressAction extends
			ActionBase {
		public SportProgressAction(int actionType) {
			super(actionType);
		}

		@Override
		public void action(Object params) {
			ProgressDialogHelp
					.showProgressDialog(NewYearSportDetailActivity.this
							.getHostContext());
			// The cast relies on createPresenter returning a SportPresenter.
			if (presenter != null) {
				((SportPresenter) presenter).showLoading(true);
			}
		}

		@Override
		public void actionBack(ActionResult result) {
		
		}
	}
}
