/*
 * Cancels folder selection: it sets RESULT_CANCELED with no data intent, so the caller gets no
 * folder path, and then closes the screen.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.view.View;

/**
 * 返回：不选目录，关闭界面。
 */
public class FolderBackListener implements View.OnClickListener {

	private final FolderSelectActivity activity;

	public FolderBackListener(FolderSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
