package com.weibo.sina.com.hisun.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.weibo.sina.com.api.net.WeiboClient;
import com.weibo.sina.config.ShareConfig;
import com.weibo.share.RedirectWebViewClient;

/**
 * Watches the authorization page for the redirect back to the app. The redirect carries the
 * token (or the error) in its parameters: the token is stored, and when one was granted the share
 * screen is opened again with it.
 */
final class AuthWebViewClient extends RedirectWebViewClient {
	private final HisunWeiboHtmlActivity activity;

	AuthWebViewClient(HisunWeiboHtmlActivity activity) {
		this.activity = activity;
	}

	@Override
	protected boolean isRedirect(String url) {
		String redirectUrl = WeiboClient.getInstance().getRedirectUrl();
		return url != null && !TextUtils.isEmpty(redirectUrl) && url.startsWith(redirectUrl);
	}

	@Override
	protected void handleRedirect(WebView view, String url) {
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
}
