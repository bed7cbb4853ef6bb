/*
 * Base activity that adds itself to the application's activity list when created and removes
 * itself when destroyed. It supplies empty result and message handlers for subclasses to override.
 */
package com.lansaNia.qbook.read;

import android.app.Activity;
import android.os.Bundle;

import com.melvenia.app.CmdmApplication;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;

public class BaseActivity extends Activity implements ActionDispatcher {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CmdmApplication.getInstance().addActivity(this);
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        CmdmApplication.getInstance().removeActivity(this);
    }

	/**
	 * Results and messages are ignored unless a subclass overrides these methods.
	 */
	@Override
	public void handleResult(int actionId, ActionResult result) {
		// DO nothing
	}

	@Override
	public void handleMessage(int msgId, Object params) {
		// DO nothing
	}
}
