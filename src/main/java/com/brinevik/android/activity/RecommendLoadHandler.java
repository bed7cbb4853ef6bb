/*
 * Receives the recommendation page's load result; both outcomes hide the loading view first, then
 * either run the binder supplied by the caller or show a failure toast.
 */
package com.brinevik.android.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.brinevik.android.R;

/**
 * 推荐页的界面线程消息：1000 选中分类的内容已取到，隐藏等待视图并绑定列表（showContent）；
 * 1001 取数失败，提示用户。
 */
class RecommendLoadHandler extends Handler {

	private final RecommendActivity activity;
	/** Binds the list to the content just loaded. */
	private final Runnable showContent;

	/**
	 * The binder is passed in, so this handler needs no knowledge of how the page builds its list.
	 */
	RecommendLoadHandler(RecommendActivity activity, Runnable showContent) {
		this.activity = activity;
		this.showContent = showContent;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			activity.hideLoading();
			showContent.run();
			break;
		case 1001:
			activity.hideLoading();
			Toast.makeText(activity, R.string.toast_loaddata_fault, Toast.LENGTH_SHORT).show();
			break;
		// Any other code does nothing, not even hiding the loading view.
		default:
			break;
		}
	}
}
