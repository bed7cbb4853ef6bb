package com.weibo.share;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 授权页的 WebViewClient：跳回应用的地址（isRedirect）不再加载，交给 handleRedirect 处理；
 * 其他地址照常加载。
 */
public abstract class RedirectWebViewClient extends WebViewClient {

	/** Whether the url is the authorization's redirect back to the app. */
	protected abstract boolean isRedirect(String url);

	/** Takes the token (or the error) from the redirect url; the loading is stopped first. */
	protected abstract void handleRedirect(WebView view, String url);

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
