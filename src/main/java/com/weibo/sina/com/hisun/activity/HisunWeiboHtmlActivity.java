/*
 * Hosts the OAuth page in a WebView. onCreate loads the url extra with AuthWebViewClient and
 * ProgressChromeClient attached, and saveAccessToken turns a redirect URL into a stored token. The
 * token and expiry go into preferences and onto the WeiboClient singleton, where
 * HisunShareActivity reads its token when sending. Share text and picture path from the intent
 * fall back to ShareConfig defaults when null or empty.
 */
package com.weibo.sina.com.hisun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinevik.android.R;
import com.weibo.sina.com.api.net.WeiboAccessToken;
import com.weibo.sina.com.api.net.WeiboClient;
import com.weibo.sina.com.api.net.WeiboUtility;
import com.weibo.sina.config.ShareConfig;

public class HisunWeiboHtmlActivity extends Activity {
	private TextView titleView;
	private Button backButton;

	/**
	 * context is set to this in onCreate and is used by saveAccessToken, so saveAccessToken needs
	 * onCreate to have run first.
	 */
	ProgressBar progressBar;
	private WebView webView;
	Context context;

	String shareText = "";
	String picUri = "";

	// reads the token from the redirect url, stores it and hands it to the client
	void saveAccessToken(String url) {
		// Values are looked up by key in the Bundle from parseUrl; getString gives null for a
		// missing key, so only a present error or error_code counts as failure.
		Bundle values = WeiboUtility.parseUrl(url);
		String error = values.getString("error");
		String errorCode = values.getString("error_code");
		String token = values.getString("access_token");
		String expiresIn = values.getString("expires_in");
		// An error redirect stores nothing and closes the page, so no share page opens again with
		// the token held before.
		if (error != null || errorCode != null) {
			finish();
			return;
		}
		// Token and expiry are each stored in their own preferences file, under a key of the same
		// name. This happens only after the error is checked.
		SharedPreferences.Editor tokenEditor = context.getSharedPreferences(
				"ferences_access_token", 0).edit();
		tokenEditor.putString("ferences_access_token", token);
		tokenEditor.commit();
		SharedPreferences.Editor expiresEditor = context.getSharedPreferences(
				"ferences_expires_in", 0).edit();
		expiresEditor.putString("ferences_expires_in", expiresIn);
		expiresEditor.commit();
		// The secret comes from ShareConfig, not the redirect, and the expiry is passed on as the
		// string taken from the URL.
		WeiboAccessToken accessToken = new WeiboAccessToken(token,
				ShareConfig.getTokenSecret());
		accessToken.setExpiresIn(expiresIn);
		WeiboClient.getInstance().setAccessToken(accessToken);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();

		// requestFeature must come before setContentView, or the window throws.
		window.requestFeature(Window.FEATURE_PROGRESS);

		setContentView(R.layout.weibo_html_webview);
		titleView = (TextView) findViewById(R.id.detailTitle);
		titleView.setText(R.string.share2SinaWeibo);

		backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(new BackClickListener(this));
		progressBar = (ProgressBar) findViewById(R.id.loading_progress);
		webView = (WebView) findViewById(R.id.html_webview);
		context = this;
		webView.setFocusable(true);
		webView.requestFocus();
		webView.setFocusableInTouchMode(true);

		Intent intent = getIntent();
		this.shareText = intent.getStringExtra("com.weibo.android.content");
		// Null or empty text falls back to ShareConfig.defaultContent, and picUri falls back to
		// defaultPicUri in the same way.
		if (null == shareText || "".equals(shareText)) {
			this.shareText = ShareConfig.defaultContent;
		}
		this.picUri = intent.getStringExtra("com.weibo.android.pic.uri");
		if (null == picUri || "".equals(picUri)) {
			this.picUri = ShareConfig.defaultPicUri;
		}
		WebSettings settings = webView.getSettings();
		// For every page this WebView loads, JavaScript is enabled and password and form-data
		// saving are off.
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		webView.setHorizontalScrollbarOverlay(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		webView.setWebViewClient(new AuthWebViewClient(this));
		webView.setWebChromeClient(new ProgressChromeClient(this));
		Bundle extras = intent.getExtras();
		// Without a url extra, nothing is loaded and the WebView stays blank.
		if (extras != null && extras.containsKey("url")) {
			String url = extras.getString("url");
			Log.i("url", "WebView loadUrl");
			webView.loadUrl(url);
		}


	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
