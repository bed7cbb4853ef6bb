/*
 * Click handler that ends the activity it was given, so the screen beneath it shows again.
 */
package com.weibo.sina.com.hisun.activity;

import android.app.Activity;
import android.view.View;

/**
 * Back button: closes the page.
 */
final class BackClickListener implements View.OnClickListener {
	private final Activity activity;

	BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
