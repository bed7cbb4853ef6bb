/*
 * Publishing listener that also serves as its own UI runnable. Each outcome records success in
 * published, posts itself to the activity's handler and shows a message. run then removes the
 * publish dialog and finishes the screen only after a success.
 */
package com.weibo.renren.status;

import com.weibo.renren.common.RequestListener;

/**
 * Result of publishing: closes the progress dialog and tells the user; success closes the screen.
 */
final class StatusSetListener implements RequestListener<StatusSetResponseBean>, Runnable {
	private final StatusPubActivity activity;
	private boolean published;

	StatusSetListener(StatusPubActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(StatusSetResponseBean bean) {
		published = true;
		activity.handler.post(this);
		activity.showMessage("发布成功");
	}

	@Override
	public void onError(String message) {
		published = false;
		activity.handler.post(this);
		activity.showMessage("发布失败：" + message);
	}

	@Override
	public void run() {
		activity.removeDialog(StatusPubActivity.DIALOG_MODE_PUBLISH);
		if (published) {
			activity.finish();
		}
	}
}
