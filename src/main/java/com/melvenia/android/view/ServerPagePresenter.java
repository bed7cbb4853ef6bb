/*
 * Displays one server page in a WebView under a title bar. The back button finishes the hosting
 * activity. The page address is the configured server URL with the constructor's path appended.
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
 * 显示服务器上一个页面的视图：标题、返回键，页面内的链接留在本页打开
 */
public class ServerPagePresenter extends BasePresenter {

    private final String title;
    /** 页面在服务器上的路径 */
    private final String path;

    public ServerPagePresenter(Context context, ActionDispatcher dispatcher, String title, String path) {
        super(context, dispatcher);
        this.title = title;
        this.path = path;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.myzone_web_page;
    }

    @Override
    protected void initTitleBar() {
        setTitleBar(title, true, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check skips finishing when no activity is available.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    @Override
    protected void initViews() {
        findView(R.id.myzone_web_state).setVisibility(View.GONE);
        WebView webView = (WebView) findView(R.id.myzone_webview);
        // Setting a WebViewClient makes the WebView load followed links itself instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        // The path is appended as given, with no separator added.
        webView.loadUrl(UrlConfig.serverUrl + path);
    }
}
