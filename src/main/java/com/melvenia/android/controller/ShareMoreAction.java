/*
 * Shares the activity's share text as plain text through a system chooser titled "分享到". The user
 * can pick any app that accepts ACTION_SEND.
 */
package com.melvenia.android.controller;

import android.content.Intent;

import com.melvenia.android.view.WeiboShareView;
import com.brinevik.framwork.AbsAction;

/**
 * 分享到其他应用：系统的分享选择，内容为分享文字
 */
public class ShareMoreAction extends AbsAction<Object, Object> {

	private final WeiboShareActivity activity;

	public ShareMoreAction(WeiboShareActivity activity) {
		super(WeiboShareView.ACTION_SHARE_MORE);
		this.activity = activity;
	}

	@Override
	public void action(Object params) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, activity.shareContent);
		// Wrapping the intent in a chooser shows the picker every time instead of going to a
		// default app.
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
