/*
 * Starts TencentAuthActivity with a new OAuthInfo under the "oauth" extra. No text is shared from
 * this action itself.
 */
package com.melvenia.android.controller;

import android.content.Intent;

import com.melvenia.android.view.WeiboShareView;
import com.brinevik.framwork.AbsAction;
import com.weibo.tencent.activity.TencentAuthActivity;
import com.weibo.tencent.oauth.OAuthInfo;

/**
 * 分享到腾讯微博：先打开腾讯微博的授权页，授权后再分享
 */
public class ShareTencentAction extends AbsAction<Object, Object> {

	private final WeiboShareActivity activity;

	public ShareTencentAction(WeiboShareActivity activity) {
		super(WeiboShareView.ACTION_SHARE_TENCENT);
		this.activity = activity;
	}

	@Override
	public void action(Object params) {
		Intent intent = new Intent(activity, TencentAuthActivity.class);
		// A new OAuthInfo is created on every tap, so this action never passes on an earlier
		// authorization.
		intent.putExtra("oauth", new OAuthInfo());
		activity.startActivity(intent);
	}
}
