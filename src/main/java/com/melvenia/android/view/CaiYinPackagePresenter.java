package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melvenia.common.UrlConfig;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.BasePresenter;

/**
 * 更多彩印包：显示服务器上的彩印包页面
 */
public class CaiYinPackagePresenter extends BasePresenter {

    /** 彩印包页面在服务器上的路径 */
    public static final String CAIYIN_PACKAGE_PATH = "caiyin/package.html";

    public CaiYinPackagePresenter(Context context, ActionDispatcher dispatcher) {
        super(context, dispatcher);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.myzone_web_page;
    }

    @Override
    protected void initTitleBar() {
        setTitleBar("更多彩印包", true, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    @Override
    protected void initViews() {
        ((TextView) findView(R.id.myzone_web_state)).setVisibility(View.GONE);
        WebView webView = (WebView) findView(R.id.myzone_webview);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(UrlConfig.serverUrl + CAIYIN_PACKAGE_PATH);
    }
}
