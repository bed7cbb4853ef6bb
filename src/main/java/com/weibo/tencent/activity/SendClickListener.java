/*
 * Send button: takes the editor text and the picture path, drops a picture whose file is missing,
 * and refuses an empty share. Otherwise it stores the text on the activity and starts a new
 * ShareTask with the activity's handler and oauthInfo.
 */
package com.weibo.tencent.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.weibo.tencent.task.ShareTask;

import java.io.File;

/**
 * “发送”：分享编辑框中的文字，图片存在时一并分享
 */
final class SendClickListener implements View.OnClickListener {
	private final TencentShareActivity activity;

	SendClickListener(TencentShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TencentShareActivity.hideSoftInput(activity);
		String content = activity.contentEdit.getText().toString();
		String picture = activity.picPath;
		// An empty path or a missing file means a text-only share, so a deleted picture never
		// blocks sending.
		if (TextUtils.isEmpty(picture) || !new File(picture).exists()) {
			picture = null;
		}
		if (TextUtils.isEmpty(content) && picture == null) {
			Toast.makeText(activity, "您还没有输入任何内容", Toast.LENGTH_LONG).show();
			return;
		}
		activity.text = content;
		activity.shareTask = new ShareTask(activity.handler, activity.oauthInfo);
		activity.shareTask.share(content, picture);
	}
}
