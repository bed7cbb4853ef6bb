/*
 * Loads detail information for the account named in the launch intent each time the screen
 * resumes. Action 10000 goes through DetailInfoTask, which wraps the account in a one-element
 * array for DetailInfoDataProvider. The result goes to DetailInfoPresenter under the same id.
 */
package com.melvenia.android.controller.myzone;

import com.melvenia.android.model.provider.DetailInfoDataProvider;
import com.melvenia.android.view.DetailInfoPresenter;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;

public class DetailInfoActivity extends BaseActivity{
	
	public String account = null;
	
	@Override
	protected String getPageName() {
		return "detailinfo";
	}
	
	@Override
    protected BasePresenter createPresenter() {
        return new DetailInfoPresenter(this, this, this);
    }

	@Override
	protected ActionHandler createRequestHandler() {
		return new DetailInfoDataProvider(this);
	}
	
	@Override
	protected void initListeners() {
		super.initListeners();
		registerAction(new DetailInfoTask(10000));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The account is read again on every resume, so the request repeats whenever the screen
		// comes back to the foreground. A missing extra sends null.
		account = getIntent().getStringExtra("account");
		dispatchAction(10000, account);
	}
	
    private class DetailInfoTask extends ActionBase<Object, Object>{

		public DetailInfoTask(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object params) {
			String singleValue = (String) params;
			requestHandler.sendRequest(getActionId(), new String[]{singleValue});
		}

		@Override
		public void actionBack(ActionResult<Object> result) {
			presenter.onActionResult(10000, result);
		}
    }
}
