/*
 * Shows a payment page in a WebView and reports the outcome to the activity that started it.
 * onCreate builds the views and configures the WebView, then loadPayUrl reads three intent extras:
 * the page to load and two URL prefixes. The WebViewClient checks each URL passed to
 * shouldOverrideUrlLoading against those prefixes. On a match that carries a "pid" query value,
 * finishWithResult stores it as "payment_id" and closes the page 4 seconds later. The result
 * starts as RESULT_CANCELED, so leaving any other way reports a cancel.
 */
package com.melvenia.android.controller.purchase;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.framwork.util.Logger;
import com.brinevik.framwork.util.ResourceUtil;

public class MiguPaymentWebActivity extends Activity {

	WebView webView;
	TextView titleView;
	ImageView refreshButton;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();

		loadPayUrl();
	}

	private void initViews() {
		setContentView(R.layout.activity_migu_payment_web);
		webView = (WebView) findViewById(R.id.third_pay_webview);
		titleView = (TextView) findViewById(R.id.third_pay_back);
		refreshButton = (ImageView) findViewById(R.id.third_pay_refresh);
		progressBar = (ProgressBar) findViewById(R.id.third_pay_progress);
		titleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MiguPaymentWebActivity.this.finish();
			}
		});
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.reload();
			}
		});

		initWebView();
	}

	private void initWebView() {
		try {
			// Cookies from earlier sessions are removed before any page loads, so each payment
			// starts without stored cookies; an exception here is only printed so the WebView
			// setup still runs.
			CookieSyncManager.createInstance(this);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
			cookieManager.removeSessionCookie();
			cookieManager.setAcceptCookie(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		WebSettings webSettings = webView.getSettings();
		webSettings.setAppCacheEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setNeedInitialFocus(true);

		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setUseWideViewPort(true);

		// Appends " HDM-WEB/1.0" to the default agent string, so the server can tell requests from
		// this page apart.
		String ua = webSettings.getUserAgentString();
		ua += " HDM-WEB/1.0";
		webSettings.setUserAgentString(ua);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.log("pbs-pay", url);
				if (url != null && paySuccessUrl != null
						&& url.startsWith(paySuccessUrl)) {
					// 支付成功
					String paymentId = extractPaymentId(url);
					if (paymentId != null) {
						// Success is reported as RESULT_FIRST_USER, which the caller uses to start
						// a status check; without a pid nothing is reported and the page stays
						// open.
						finishWithResult(Activity.RESULT_FIRST_USER, paymentId);
					}
				} else if (url != null && payFailUrl != null
						&& url.startsWith(payFailUrl)) {
					// 支付失败
					String paymentId = extractPaymentId(url);
					if (paymentId != null) {
						// Failure is reported as RESULT_OK, which the caller handles like a cancel
						// by finishing.
						finishWithResult(Activity.RESULT_OK, paymentId);
					}
				}
				// Returning false lets the WebView load every URL itself, so the success or fail
				// page stays visible during the 4-second delay.
				return false;
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any SSL error cancels the load instead of proceeding.
				handler.cancel();
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if (title != null) {
					titleView.setText(title);
				}
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar shows while loading and is hidden once progress reaches 100.
				if (newProgress < 100) {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				} else {
					progressBar.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}

		});

		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLength) {
				// Downloads are handed to another app through ACTION_VIEW; FLAG_ACTIVITY_NEW_TASK
				// lets that app start in its own task.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}

		});
	}

	private void finishWithResult(int result, String paymentId) {
		Intent data = new Intent();
		data.putExtra("payment_id", paymentId);
		// The result is set at once, and finishing is delayed 4000 ms through a post on titleView.
		// A second matching URL within that time sets the result again and posts another finish.
		setResult(result, data);
		// 4秒后关闭当前页面
		titleView.postDelayed(new Runnable() {

			@Override
			public void run() {
				MiguPaymentWebActivity.this.finish();
			}
		}, 4000);
	}

	private String extractPaymentId(String returnUrl) {
		// getValue returns null when the URL has no "pid" parameter, and callers then report
		// nothing.
		UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(returnUrl);
		String pid = sanitizer.getValue("pid");
		return pid;
	}

	/**
	 * Filled by loadPayUrl before the first page loads; the WebViewClient reads the two prefixes
	 * on each navigation.
	 */
	String payUrl;
	String paySuccessUrl;
	String payFailUrl;

	private void loadPayUrl() {
		// Set before anything else, so a back press or early close reports RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		// 第一步：webView加载获得的支付URL
		payUrl = getIntent().getStringExtra("pay_url");
		paySuccessUrl = getIntent().getStringExtra("pay_success_url");
		payFailUrl = getIntent().getStringExtra("pay_fail_url");
		if (!ResourceUtil.isEmpty(payUrl)) {
			webView.loadUrl(payUrl);
		} else {
			// With no pay URL the page closes at once with RESULT_OK, which the caller treats as
			// the end of the flow.
			setResult(RESULT_OK);
			finish();
		}
	}
}
