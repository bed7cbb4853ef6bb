package com.weibo.sina.com.hisun.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weibo.sina.com.api.net.WeiboClient;
import com.weibo.sina.config.ShareConfig;

/**
 * Watches the authorization page for the redirect back to the app. The redirect carries the
 * token (or the error) in its parameters: the token is stored, and when one was granted the share
 * screen is opened again with it.
 */
final class AuthWebViewClient extends WebViewClient {
	private final HisunWeiboHtmlActivity activity;

	AuthWebViewClient(HisunWeiboHtmlActivity activity) {
		this.activity = activity;
	}

	private boolean isRedirect(String url) {
		String redirectUrl = WeiboClient.getInstance().getRedirectUrl();
		return url != null && !TextUtils.isEmpty(redirectUrl) && url.startsWith(redirectUrl);
	}

	private void handleRedirect(WebView view, String url) {
		view.stopLoading();
		activity.saveAccessToken(url);
		if (activity.isFinishing()) {
			return;
		}
		String token = WeiboClient.getInstance().getAccessToken().getToken();
		if (!TextUtils.isEmpty(token)) {
			Intent intent = new Intent(activity, HisunShareActivity.class);
			intent.putExtra("com.weibo.android.content", activity.shareText);
			intent.putExtra("com.weibo.android.pic.uri", activity.picUri);
			intent.putExtra("com.weibo.android.accesstoken", token);
			intent.putExtra("com.weibo.android.token.secret", ShareConfig.getTokenSecret());
			activity.startActivity(intent);
		}
		activity.finish();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (isRedirect(url)) {
			handleRedirect(view, url);
			return true;
		}
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (isRedirect(url)) {
			handleRedirect(view, url);
			return;
		}
		super.onPageStarted(view, url, favicon);
	}
}
