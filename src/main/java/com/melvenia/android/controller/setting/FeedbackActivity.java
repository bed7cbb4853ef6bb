/*
 * Feedback screen. It pairs a FeedbackView with a FeedbackActionHandler and registers one action,
 * id 70004, that sends the user's feedback and passes the reply to the presenter. That action is
 * wrapped first by an operator-log factory and then by a login proxy, and only the outer proxy is
 * registered.
 */
package com.melvenia.android.controller.setting;

import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.android.model.handler.FeedbackActionHandler;
import com.melvenia.android.view.FeedbackView;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;

/**
 * 意见反馈
 *
 */
public class FeedbackActivity extends BaseActivity {

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected BasePresenter createPresenter() {
		return new FeedbackView(getHostContext(), this,this);
	}

	@Override
	protected ActionHandler createRequestHandler() {
		return new FeedbackActionHandler(this);
	}

	@Override
	protected void initListeners() {
		// Wrapping runs innermost first, and getClass() gives the log factory this activity's
		// class.
		ActionCallback actionResult = OperatorLogActionFactory.createAction(new FeedbackResultAction(
				70004), getClass());
		registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this, actionResult));
	}

	private class FeedbackResultAction extends
			ActionBase<Object, Object> {

		public FeedbackResultAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object params) {
			// params must be an ActionParam whose getData returns a String[], or the casts throw
			// ClassCastException.
			ActionParam actionEvent = (ActionParam) params;
			String[] data = (String[]) actionEvent.getData();
			// The literal 70004 here and in actionBack must stay equal to the constructor's id.
			requestHandler.request(70004, data);
		}

		@Override
		public void actionBack(ActionResult<Object> result) {
			presenter.handleResult(70004, result);
		}
	}

	@Override
	protected String getPageName() {
		return "feedback";
	}

}
