/*
 * Cashier web screen for an order. onCreate reads the request and order reply params from extras,
 * using empty objects when absent. It takes the return URL from the reply, or builds one under
 * PayStateHolder.baseUrl, and loads the "url" extra in a WebView with JavaScript enabled.
 * onReturnUrlReached turns the code and message query parameters of the current page into a
 * result. Back either steps back in the page history or cancels; both paths end in sendResult,
 * which sends at most once and then closes the screen.
 */
package com.cmcc.migupaysdk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cmcc.migupaysdk.PayStateHolder;
import com.cmcc.migupaysdk.SdkPayManager;
import com.cmcc.migupaysdk.bean.PayAskResponseParams;
import com.cmcc.migupaysdk.bean.PayRequestParams;
import com.cmcc.migupaysdk.bean.PayResult;
import com.cmcc.util.LoadingDialog;

/**
 * 和包收银台网页。页面到达返回地址时，按返回地址上的 code / message 回传支付结果。
 */
public class WebActivity extends BaseActivity {

	public static final String TAG = "WebActivity";

	/**
	 * 收银台网页的配置
	 */
	public static final class WebConfig {
		private final String url;
		private final String returnUrl;

		public WebConfig(String url, String returnUrl) {
			this.url = url;
			this.returnUrl = returnUrl;
		}

		public String getUrl() {
			return url;
		}

		/** 收银台支付结束后跳转的地址 */
		public String getReturnUrl() {
			return returnUrl;
		}
	}

	/**
	 * These fields are package-private rather than private, so other classes in this package can
	 * reach them.
	 */
	Context context;
	LoadingDialog loadingDialog;
	/**
	 * Starts true and is cleared once the return URL is reached.
	 */
	boolean showProgress = true;
	WebConfig webConfig;
	private WebView webView;
	private PayRequestParams payRequestParams;
	private PayAskResponseParams payAskResponseParams;
	private boolean resultSent;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		loadingDialog = new LoadingDialog(context);
		payRequestParams = (PayRequestParams) getIntent().getSerializableExtra("payRequestParams");
		payAskResponseParams = (PayAskResponseParams) getIntent().getSerializableExtra("payAskResponseParams");
		if (payRequestParams == null) {
			payRequestParams = new PayRequestParams();
		}
		if (payAskResponseParams == null) {
			payAskResponseParams = new PayAskResponseParams();
		}
		String returnUrl = payAskResponseParams.getReturnUrl();
		// TextUtils.isEmpty treats null and "" alike, so either one selects the path built from
		// baseUrl.
		if (TextUtils.isEmpty(returnUrl)) {
			returnUrl = PayStateHolder.baseUrl + "/pay/cmpay/return.html";
		}
		webConfig = new WebConfig(getIntent().getStringExtra("url"), returnUrl);

		webView = new WebView(this);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// The web view client is given this activity.
		webView.setWebViewClient(new WebActivity$1(this));
		setContentView(webView);
		// Without a url extra nothing is loaded, and the screen stays blank until back is pressed.
		if (!TextUtils.isEmpty(webConfig.getUrl())) {
			webView.loadUrl(webConfig.getUrl());
		}
	}

	/**
	 * 收银台到达返回地址：读返回地址上的 code、message，回传结果并关闭本页。
	 * code 200 表示下单成功（orderResult 1），其他为失败（orderResult 0）。
	 */
	void onReturnUrlReached() {
		showProgress = false;
		String code = null;
		String message = null;
		// If there is no current URL, code and message both stay null, which leads to the failure
		// branch with code 4000 and the default message.
		String currentUrl = webView.getUrl();
		if (currentUrl != null) {
			Uri uri = Uri.parse(currentUrl);
			code = uri.getQueryParameter("code");
			message = uri.getQueryParameter("message");
		}
		// For example, "?code=200&message=ok" gives code 200, message "ok" and orderResult "1".
		// "?code=500" gives code "500", the default failure message and orderResult "0".
		if ("200".equals(code)) {
			PayStateHolder.code = "200";
			PayStateHolder.message = TextUtils.isEmpty(message) ? "支付成功" : message;
			sendResult("1");
		} else {
			PayStateHolder.code = TextUtils.isEmpty(code) ? "4000" : code;
			PayStateHolder.message = TextUtils.isEmpty(message) ? "订单处理失败" : message;
			sendResult("0");
		}
	}

	@Override
	public void onBackPressed() {
		// The null check covers calls after onDestroy has cleared the view.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return;
		}
		PayStateHolder.code = "6001";
		PayStateHolder.message = "用户中途取消";
		sendResult("2");
	}

	@Override
	protected void onDestroy() {
		// The loading dialog is dismissed before the view is torn down, so it does not outlive the
		// screen.
		loadingDialog.dismissLoading();
		if (webView != null) {
			webView.stopLoading();
			// The WebView is stopped and destroyed here, and the field is set to null.
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	private void sendResult(String orderResult) {
		// Later calls are ignored completely and do not call finish; the first call has already
		// finished the screen.
		if (resultSent) {
			return;
		}
		resultSent = true;
		loadingDialog.dismissLoading();
		PayResult result = new PayResult();
		result.setOrderId(payAskResponseParams.getOrderId());
		result.setTransactionID(payRequestParams.getTransactionId());
		result.setOrderResult(orderResult);
		result.setCode(PayStateHolder.code);
		result.setMessage(PayStateHolder.message);
		// Other type is "1", and both total price and other price are copied from the request's
		// total price.
		result.setOtherType("1");
		result.setBizEXT(payRequestParams.getBizEXT());
		result.setTotalPrice(payRequestParams.getTotalPrice());
		result.setOtherPrice(payRequestParams.getTotalPrice());
		SdkPayManager.getInstance();
		SdkPayManager.sendResult(this, result);
		finish();
	}
}
