/*
 * Shows the help page from the server in a WebView, with a back button that finishes the activity.
 * The open flag given to the constructor becomes a query parameter of the page URL.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvenia.common.UrlConfig;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.BasePresenter;

/**
 * 帮助列表：服务器上的帮助页面；open为true时各条帮助展开显示
 */
public class SettingHelpView extends BasePresenter {

    /** 帮助页面在服务器上的路径 */
    public static final String HELP_PATH = "help/help.html";

    private Activity activity;
    private boolean open;

    public SettingHelpView(Activity activity, ActionDispatcher dispatcher, boolean open) {
        super(activity, dispatcher);
        this.activity = activity;
        this.open = open;
    }

    /**
     * 帮助页面的地址，带上是否展开
     */
    public String getHelpUrl() {
        // Example: with open true the URL is the server URL followed by "help/help.html?open=1";
        // with open false it ends in "open=0".
        return UrlConfig.serverUrl + HELP_PATH + "?open=" + (open ? 1 : 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_faq_help;
    }

    @Override
    protected void initTitleBar() {
        setTitleBar("帮助", true, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the activity passed to the constructor.
                activity.finish();
            }
        });
    }

    @Override
    protected void initViews() {
        WebView webView = (WebView) findView(R.id.html_webview);
        // 页面内的链接留在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getHelpUrl());
    }
}
