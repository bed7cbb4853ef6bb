/*
 * Sets up a WebView, creating one if none is passed, with JavaScript and DOM storage on and a
 * client that reports to the presenter. The state becomes LOADING before the first load, LOADED on
 * each finished page unless it is already FAILED, and FAILED after an error that is not retried.
 */
package com.melvenia.android.view.web;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinevik.framwork.BasePresenter;

/**
 * 在页面的WebView中打开网页：页面中的链接在同一WebView中打开；加载完时视图的状态为已加载，
 * 加载失败时打开备用地址（与原地址不同时，只试一次），备用地址也失败时视图的状态为失败。
 */
public final class WebViewLoader {

    private WebViewLoader() {
    }

    /**
     * 返回加载网页的WebView（没有时新建一个）
     */
    public static WebView load(Context context, WebView webView, final BasePresenter presenter,
                               String url, final String fallbackUrl) {
        final WebView view = webView != null ? webView : new WebView(context);
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        view.setWebViewClient(new WebViewClient() {
            // Kept per client instance, so each call to load gets one fallback attempt.
            private boolean fallbackTried = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String link) {
                // Loading the link here and returning true keeps every navigation inside this
                // WebView.
                webView.loadUrl(link);
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String link) {
                // Once FAILED, later finish events leave the state unchanged.
                if (presenter.getLoadState() != BasePresenter.STATE_FAILED) {
                    presenter.setLoadState(BasePresenter.STATE_LOADED);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // The fallback is tried once, and only if it is set and differs from the failing
                // URL; for example, if A fails, B loads, and if B then fails the state becomes
                // FAILED.
                if (!fallbackTried && fallbackUrl != null && !fallbackUrl.equals(failingUrl)) {
                    fallbackTried = true;
                    webView.loadUrl(fallbackUrl);
                } else {
                    presenter.setLoadState(BasePresenter.STATE_FAILED);
                }
            }
        });
        presenter.setLoadState(BasePresenter.STATE_LOADING);
        view.loadUrl(url);
        return view;
    }
}
