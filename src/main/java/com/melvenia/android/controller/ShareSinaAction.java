/*
 * Opens HisunShareActivity with three extras: the share text, the image path and a stored access
 * token. Each extra uses the fixed key string that the share activity looks up.
 */
package com.melvenia.android.controller;

import android.content.Intent;

import com.melvenia.android.view.WeiboShareView;
import com.brinevik.framwork.AbsAction;
import com.weibo.sina.com.hisun.activity.HisunShareActivity;

/**
 * 分享到新浪微博：打开新浪微博的分享页，带上分享文字和作品图片
 */
public class ShareSinaAction extends AbsAction<Object, Object> {

	private final WeiboShareActivity activity;

	public ShareSinaAction(WeiboShareActivity activity) {
		super(WeiboShareView.ACTION_SHARE_SINA);
		this.activity = activity;
	}

	@Override
	public void action(Object params) {
		Intent intent = new Intent(activity, HisunShareActivity.class);
		intent.putExtra("com.weibo.android.content", activity.shareContent);
		intent.putExtra("com.weibo.android.pic.uri", activity.imagePath);
		// 授权页（HisunWeiboHtmlActivity）保存的令牌
		intent.putExtra("com.weibo.android.accesstoken", activity.getSharedPreferences("ferences_access_token", 0)
				.getString("ferences_access_token", ""));
		activity.startActivity(intent);
	}
}
