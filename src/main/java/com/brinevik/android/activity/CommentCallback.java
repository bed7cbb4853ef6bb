/*
 * Background work and UI results for posting a comment. fetchData sends the first parameter, or an
 * empty string when none is given, together with the user id and the page's channel and opus ids.
 */
package com.brinevik.android.activity;

import com.brinevik.android.R;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.api.service.CommentService;
import com.brinevik.config.AppConfig;
import com.brinevik.util.ToastUtil;

/**
 * 发表评论的任务（参数：评论内容）：成功后清空输入框并从第一页重新加载评论。
 */
class CommentCallback implements ActivityCallback {

	private final DetailCommentActivity activity;

	CommentCallback(DetailCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean fetchData(String... params) {
		String content = params.length > 0 ? params[0] : "";
		// channelId is parsed here as a decimal int, so it must hold only digits.
		return new CommentService().addComment(AppConfig.userId, Integer.parseInt(activity.channelId),
				activity.opusId, content);
	}

	@Override
	public void onDataLoaded() {
		ToastUtil.show(activity, activity.getString(R.string.comment_succeed));
		if (activity.commentContent != null) {
			activity.commentContent.setText("");
		}
		// The reload starts again from page "1" rather than from the page last shown.
		activity.loadData("1");
	}

	@Override
	public void onLoadFailed() {
		ToastUtil.show(activity, activity.getString(R.string.comment_failed));
	}
}
