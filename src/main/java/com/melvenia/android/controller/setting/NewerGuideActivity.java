/*
 * Guide screen. The back button and finishActivity both end in finishActivity, which opens
 * MainActivity before closing only when the launching Intent carries an "init" string extra.
 */
package com.melvenia.android.controller.setting;

import android.content.Intent;
import android.os.Bundle;

import com.melvenia.android.controller.MainActivity;
import com.melvenia.android.view.NewerGuideView;
import com.melvenia.app.iface.IActivityHelp;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;

public class NewerGuideActivity extends BaseActivity implements IActivityHelp {

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected BasePresenter createPresenter() {
		return new NewerGuideView(getHostContext(),this);
	}
	@Override
	protected void initAfterView(Bundle savedInstance) {
	}

	@Override
	public void onBackPressed() {
		finishActivity();
	}
	
	@Override
	public void finishActivity() {
		String init = getIntent().getStringExtra("init");
		// Only the presence of the extra matters, not its value. Without it the page simply closes
		// and returns to whatever launched it.
		if(init != null){
			Intent intent = new Intent(this, MainActivity.class);
			this.startActivity(intent);
		}
		finish();
	}

	@Override
	protected String getPageName() {
		return "newerguide";
	}
}
