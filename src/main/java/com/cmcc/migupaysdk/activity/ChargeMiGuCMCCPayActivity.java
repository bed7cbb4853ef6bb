/*
 * Shows the cashier page from the "url" extra in a full-screen WebView with JavaScript enabled,
 * and keeps every link inside the view. The back key steps back through the page history before it
 * closes the screen.
 */
package com.cmcc.migupaysdk.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 和支付收银台充值：在页面中打开充值确认返回的收银台地址
 */
public class ChargeMiGuCMCCPayActivity extends BaseActivity {

	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL in the same view and returning true keeps the navigation out of
				// other apps.
				view.loadUrl(url);
				return true;
			}
		});
		setContentView(webView);
		String url = getIntent().getStringExtra("url");
		// Without a url extra the view stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
