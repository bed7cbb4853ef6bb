/*
 * Opens the device's messaging app with an smsto: address and no recipient. The share text goes in
 * as the message body through the "sms_body" extra.
 */
package com.melvenia.android.controller;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.melvenia.android.view.WeiboShareView;
import com.brinevik.framwork.AbsAction;

/**
 * 用短信分享：打开短信，正文为分享文字
 */
public class ShareSmsAction extends AbsAction<Object, Object> {

	private final WeiboShareActivity activity;

	public ShareSmsAction(WeiboShareActivity activity) {
		super(WeiboShareView.ACTION_SHARE_SMS);
		this.activity = activity;
	}

	@Override
	public void action(Object params) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", activity.shareContent);
		// If no app handles smsto:, startActivity throws ActivityNotFoundException. It is caught
		// here and a short toast is shown instead.
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "没有可以发短信的应用", Toast.LENGTH_SHORT).show();
		}
	}
}
