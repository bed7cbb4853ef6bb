/*
 * Static WebView setup and teardown helpers, each printing errors instead of throwing them.
 */
package com.brinevik.core.hack;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class ViewHacks {

    public static void fixWebViewZoomButtonsController(WebView webView) {
        try {
            WebSettings settings = webView.getSettings();
            settings.setBuiltInZoomControls(true);
            // Built-in zoom stays on for gestures while the on-screen zoom buttons are hidden.
            settings.setDisplayZoomControls(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void destoryWebView(WebView webView) {
        try {
            webView.setVisibility(View.GONE);
            webView.clearCache(true);
            webView.removeAllViews();
            // Detaching from the parent before destroy keeps the destroyed view out of the layout;
            // the cast assumes the parent is a ViewGroup.
            if (webView.getParent() != null) {
                ((ViewGroup) (webView.getParent())).removeView(webView);
            }
            webView.freeMemory();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
