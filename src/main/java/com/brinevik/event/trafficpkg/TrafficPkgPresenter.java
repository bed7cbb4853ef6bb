package com.brinevik.event.trafficpkg;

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
 * 广东流量包：显示服务器上的流量包活动页面
 */
public class TrafficPkgPresenter extends BasePresenter {

    /** 流量包活动页面在服务器上的路径 */
    public static final String TRAFFIC_PACKAGE_PATH = "event/trafficpkg.html";

    public TrafficPkgPresenter(Context context, ActionDispatcher dispatcher) {
        super(context, dispatcher);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.myzone_web_page;
    }

    @Override
    protected void initTitleBar() {
        setTitleBar("广东流量包", true, -1, new View.OnClickListener() {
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
        webView.loadUrl(UrlConfig.serverUrl + TRAFFIC_PACKAGE_PATH);
    }
}
