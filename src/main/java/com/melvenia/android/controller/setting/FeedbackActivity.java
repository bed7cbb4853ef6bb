package com.melvenia.android.controller.setting;

import com.melvenia.android.action.binding.ActionBinder;
import com.melvenia.android.action.binding.ActionEvent;
import com.melvenia.android.action.factory.ActionFactory;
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
		// The result action is wrapped by ActionBinder and then ActionFactory; only the created
		// action is registered.
		ActionCallback actionResult = ActionBinder.bind(new FeedbackResultAction(
				70004), getClass());
		registerAction(ActionFactory.create(getHostContext(), this, actionResult));
	}

	private class FeedbackResultAction extends
			ActionBase<Object, Object> {

		public FeedbackResultAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object params) {
			// params must be an ActionEvent whose data is a String[]; it is forwarded unchanged
			// under request id 70004.
			ActionEvent actionEvent = (ActionEvent) params;
			String[] data = (String[]) actionEvent.getData();
			requestHandler.request(70004, data);
		}

		@Override
		public void actionBack(ActionResult<Object> result) {
			// The result goes to the presenter under the same id, 70004.
			presenter.handleResult(70004, result);
		}
	}

	@Override
	protected String getPageName() {
		return "feedback";
	}

}
