/*
 * Shows the service agreement page in a WebView, under a title bar whose back button closes the
 * activity. The activity builds an inner presenter in createPresenter. That presenter supplies the
 * layout, sets up the title bar and, in bindViews, configures the WebView, loads the agreement
 * address and moves a progress bar with the page's load progress. No events, clicks or action
 * results are handled.
 */
package com.melvenia.android.controller;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.melvenia.common.UrlConfig;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;

/**
 * 服务协议
 */
public class AgreementActivity extends BaseActivity {



    @Override
    protected BasePresenter createPresenter() {
        // The presenter is an inner class, so its title bar listener can call finish on this
        // activity.
        return new AgreementWebView(this);
    }

    private class AgreementWebView extends BasePresenter{

        public AgreementWebView(Context context) {
            super(context);
        }

        @Override
        protected  void initTitleBar() {
            setTitleBar("使用协议", true, -1,new View.OnClickListener(){

				@Override
				public void onClick(View view) {
					AgreementActivity.this.finish();
				}
            	
            });
        }

        @Override
        protected  void initEvents() {
        }

        @Override
        protected  void bindViews() {

            final ProgressBar progressBar = (ProgressBar) findView(R.id.progress);
            WebView webView = (WebView) findView(com.zaltetro.lib.R.id.webview);
            // Clearing the cache, files included because of the true argument, makes each opening
            // fetch the agreement again instead of showing a stored copy.
            webView.clearCache(true);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // With a plain WebViewClient, links in the page open inside this WebView instead of
            // going to an external browser.
            webView.setWebViewClient(new WebViewClient());
            webView.setWebChromeClient(new WebChromeClient(){
            	
            	@Override
            	public void onProgressChanged(WebView view, int newProgress) {
            		super.onProgressChanged(view, newProgress);
            		// Below 100 the bar is shown at the current value, e.g. 40 shows it at 40. At
            		// 100 the page has finished loading and the bar is hidden.
            		if (newProgress < 100) {
            			progressBar.setVisibility(View.VISIBLE);
            			progressBar.setProgress(newProgress);
            		} else {
            			progressBar.setVisibility(View.GONE);
            		}
            	}
            });
            webView.loadUrl(UrlConfig.AGREEMENT_URL);


        }

        @Override
        protected  int getLayoutId() {
            return R.layout.agreement;
        }

        @Override
        protected View.OnClickListener getClickListener() {
            return null;
        }

		@Override
		public  void onActionResult(int actionId, ActionResult result) {
		}
    }

	@Override
	protected String getPageName() {
		return "agreement";
	}
}
