/*
 * Configures a WebView with JavaScript, DOM storage, a private database directory and a 4 MB app
 * cache, starts loading the given URL, and installs a client that reports page starts and finishes
 * to a WebLoadListener. Links containing .apk are handed to an external VIEW activity, and a flag
 * on the client keeps the listener silent for those navigations.
 */
package com.brinevik.cmdm.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 说明：WebView的辅助类，封装了对WebView对象的各种设置
 *
 */
public class WebViewHelper {
    public static WebView setupWebView(final Context context, WebView webView, final WebLoadListener listener,String url) {
        // The listener is told of a start immediately, before the client below is installed.
        listener.onLoadStart();
        webView.clearCache(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        String dir = context.getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(dir);
        webSettings.setAppCacheEnabled(true);
        // 4 * 1024 * 1024 = 4194304 bytes.
        webSettings.setAppCacheMaxSize(4 * 1024 *1024);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        String appCachePath = context.getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCachePath);

        webView.setBackgroundColor(0x00000000);

        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {

            // Set on each overridden navigation: true while the last URL contained .apk, so the
            // page start and finish callbacks skip the listener.
            boolean apkDownload = false;
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url)) {
                    // Non-network schemes, such as file: or custom ones, are left to the WebView
                    // itself by returning false.
                    if (!URLUtil.isNetworkUrl(url)) {
                        apkDownload = false;
                        return false;
                    }
                    if (url.toLowerCase().lastIndexOf(".apk") > 0) {
                        apkDownload = true;
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                        return false;
                    } else {
                        apkDownload = false;
                    }
                    // Other network URLs are loaded into the same view and the override reports
                    // true; an empty URL returns true with nothing loaded.
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!apkDownload) {
                    listener.onLoadFinish();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (!apkDownload) {
                    listener.onLoadStart();
                }
                super.onPageStarted(view, url, favicon);
            }
        });
        return webView;
    }
}
