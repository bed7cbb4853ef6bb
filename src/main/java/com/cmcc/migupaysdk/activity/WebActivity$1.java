/*
 * Keeps every navigation inside WebActivity's WebView, hands off when the return URL is reached,
 * and shows or hides the activity's loading dialog.
 */
package com.cmcc.migupaysdk.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cmcc.util.ResourceUtil;

final class WebActivity$1 extends WebViewClient {

    final WebActivity activity;

    WebActivity$1(WebActivity activity)
    {
        super();
        this.activity = activity;
    }

    /**
     * Loads every URL in the same WebView and returns true, so no external browser opens.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        String tag = WebActivity.TAG;
        webview.loadUrl(s);
        return true;
    }

    @Override
    public final void onPageStarted(WebView webview, String url, Bitmap favicon) {
        // Matches by substring. A match calls onReturnUrlReached instead of showing the loader,
        // and onPageFinished always dismisses it.
        if (url.contains(activity.webConfig.getReturnUrl())) {
            activity.onReturnUrlReached();
        } else if (activity.showProgress)
            activity.loadingDialog.showLoading(ResourceUtil.getStringId(activity.context, "app_progress_msg"));
        else {
            String tag = WebActivity.TAG;
        }
    }

    @Override
    public final void onPageFinished(WebView webview, String s)
    {
        activity.loadingDialog.dismissLoading();
    }
}
