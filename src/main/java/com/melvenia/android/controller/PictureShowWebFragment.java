/*
 * One gallery column shown as a web page. The fragment's view is a WebView that loads the given
 * url when the view is created.
 */
package com.melvenia.android.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvenia.app.activity.AbsFragementBase;
import com.brinevik.framwork.BaseView;

/**
 * 图片展示的一个栏目：网页（url）；网页里的链接在本页打开
 */
@SuppressLint("ValidFragment")
public class PictureShowWebFragment extends AbsFragementBase {

    private final String url;

    public PictureShowWebFragment(boolean defaultShow, Context context, Handler handler, String url,
                                  PictureShowActivity activity) {
        super(defaultShow, context);
        this.url = url;
    }

    @Override
    protected BaseView getBaseView() {
        // Uses mContext when one was given, otherwise the hosting activity.
        return new BaseView(mContext != null ? mContext : getActivity()) {
            @Override
            protected View createView() {
                WebView webView = new WebView(context);
                // With a plain WebViewClient set, tapped links load inside this WebView instead of
                // going to an external browser.
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(url);
                return webView;
            }
        };
    }
}
