/*
 * Hosts the phone-binding change screen, with BindingView as the presenter and AccountModel as the
 * request handler. Each numeric action sends its String[] parameters to AccountModel under its own
 * action id and hands the response back to the presenter under that same id. The verify button is
 * registered by its view id through ParamsAction, while the bind and verify-code requests use ids
 * 10110 and 10104.
 */
package com.melvenia.android.controller.myzone;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melvenia.android.model.account.AccountModel;
import com.melvenia.android.view.BindingView;
import com.melvenia.common.util.ActivityUtil;
import com.brinevik.android.R;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.util.ThemeManager;

public class ModifyBindingActivity extends BaseActivity
{
	private BindingView bindingView = null;

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish() so the exit animation goes with the finish.
		ActivityUtil.finishWithAnim(this);
	}

	@Override
	protected BasePresenter createPresenter() {
		bindingView = new BindingView(this, this, this);
		return bindingView;
	}

	@Override
	protected ActionHandler createRequestHandler() {
		return new AccountModel(this);
	}

	@Override
	protected void initExtras(Bundle bundle) {
		super.initExtras(bundle);
	}

	@Override
	protected void initAfterView(Bundle bundle) {
		super.initAfterView(bundle);
	}

	@Override
	protected void initListeners() {
		super.initListeners();

		// Keyed by the button's view id rather than by a numeric request id.
		registerAction(new ParamsAction(R.id.btn_get_verify));

		registerAction(new BindPhoneAction(10110));
		registerAction(new VerifyCodeAction(10104));
	}

	@Override
	protected String getPageName() {
		return "modifybindingactivity";
	}

	private class BindPhoneAction extends ActionBase<Object, Object>
	{
		public BindPhoneAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object param) {
			// The parameter must be a String[]; any other non-null type throws ClassCastException
			// here, and null is passed through unchanged.
			requestHandler.sendRequest(getActionId(), (String[])param);
		}

		@Override
		public void actionBack(ActionResult<Object> data) {
			// The response is returned under getActionId(), so the presenter can tell the bind
			// result from the verify-code result.
			presenter.onResult(getActionId(), data);
		}
	}

	private class VerifyCodeAction extends ActionBase<Object, Object>
	{
		public VerifyCodeAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object param) {
			requestHandler.sendRequest(getActionId(), (String[])param);
		}

		@Override
		public void actionBack(ActionResult<Object> data) {
			presenter.onResult(getActionId(), data);
		}
	}

	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only what 1 is handled: obj carries the wait text, which is shown on the presenter's
			// verify button only when a presenter exists and ThemeManager reports availability.
			switch (msg.what) {
				case 1:
					if (presenter != null && ThemeManager.isAvailable()) {
						String waittime = (String)msg.obj;
						((BindingView)presenter).verifyButton.setText(waittime);
					}
					break;
			}
		};
	};
}
