/*
 * Shows the Tencent Weibo authorization page in a WebView, using the OAuthInfo passed in the
 * "oauth" extra to build the start URL through AuthUrlBuilder. Page navigation and load progress
 * are handed to AuthWebViewClient and AuthWebChromeClient, each given this activity.
 */
package com.weibo.tencent.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinevik.android.R;
import com.weibo.tencent.oauth.AuthUrlBuilder;
import com.weibo.tencent.oauth.OAuthInfo;

/**
 * 腾讯微博授权页面
 * 
 * */
public class TencentAuthActivity extends Activity {
	private WebView webView;
	ProgressBar progressBar;
	OAuthInfo oauthInfo;
	Context context;
	private TextView titleView;
	private Button backButton;
	
	@Override
	public void onCreate(Bundle bd) {
		super.onCreate(bd);
		// Window features must be requested before setContentView, or Android throws an
		// AndroidRuntimeException.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.tx_auth);
		
		titleView = (TextView) findViewById(R.id.detailTitle);
		titleView.setText(R.string.share2TencentWeibo); 
		
		backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(new BackClickListener(this));
		
		progressBar = (ProgressBar) findViewById(R.id.loading_progress);

		webView = (WebView) findViewById(R.id.tx_webview);
		webView.requestFocus();

		context = this;
		
		// The starting intent must carry a Serializable OAuthInfo under "oauth"; with no extras at
		// all, getExtras() returns null and this line throws.
		oauthInfo = (OAuthInfo) getIntent().getExtras().getSerializable("oauth");
		String url = AuthUrlBuilder.buildUrl(oauthInfo);
		
		//设置属性
		WebSettings webSettings = webView.getSettings();
		// The page does not keep passwords or form input, but JavaScript is on for the page's
		// scripts.
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		webView.setHorizontalScrollbarOverlay(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new AuthWebViewClient(this));
		webView.setWebChromeClient(new AuthWebChromeClient(this));
		//加载url
		webView.loadUrl(url);
	}
}
