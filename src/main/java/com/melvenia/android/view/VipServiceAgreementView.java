/*
 * Opens a page that loads the membership service agreement from the server into a WebView; the
 * back arrow in the title bar finishes the hosting activity.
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
 * 会员服务协议：显示服务器上的协议页面
 */
public class VipServiceAgreementView extends BasePresenter {

    /** 会员服务协议页面在服务器上的路径 */
    public static final String VIP_AGREEMENT_PATH = "vip/agreement.html";

    private Activity activity;

    public VipServiceAgreementView(Context context, ActionDispatcher dispatcher, Activity activity) {
        super(context, dispatcher);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_service_agreement_layout;
    }

    @Override
    protected void initTitleBar() {
        setTitleBar("会员服务协议", true, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    @Override
    protected void initViews() {
        WebView webView = (WebView) findView(R.id.serviceAgreement_webview);
        // With a WebViewClient set, links tapped in the agreement load inside this WebView instead
        // of being handed to an external browser.
        webView.setWebViewClient(new WebViewClient());
        // The path is appended with no separator, so the slash between host and path must come
        // from the end of serverUrl.
        webView.loadUrl(UrlConfig.serverUrl + VIP_AGREEMENT_PATH);
    }
}
