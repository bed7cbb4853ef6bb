/*
 * Shows the help page in a WebView loaded from the boot config's faqHelpUrl, switching between
 * progress and content as loading starts and finishes. Without a boot config or with an empty URL,
 * initContent finishes the activity before any WebView is set up. onDestroy tears the WebView down
 * through ViewHacks before the base class is destroyed.
 */
package com.brinevik.cmdm.ui.my.setting;

import android.os.Bundle;
import android.webkit.WebView;

import com.brinevik.android.R;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.widget.WebLoadListener;
import com.brinevik.cmdm.ui.widget.WebViewHelper;
import com.brinevik.core.hack.ViewHacks;
import com.brinevik.core.utils.StringHelp;

/**
 * 使用帮助
 */
public class FaqHelpActivity extends BaseFragmentActivity {
    WebView webView;

    @Override
    protected void onPrepare(Bundle savedInstanceState) {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_faq_help;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setTitleText("使用帮助");
        setTopBarVisible(true);

        if (UserInfoManager.getBootConfigBean() == null
                || StringHelp.isEmpty(UserInfoManager.getBootConfigBean().faqHelpUrl)) {
            finish();
            return;
        }
        webView = (WebView) findViewById(R.id.html_webview);
        // setupWebView's return value replaces the field, so later calls use the WebView it hands
        // back; its load listener switches between showProgress2 and showContent.
        webView = WebViewHelper.setupWebView(this, webView, new WebLoadListener() {
            @Override
            public void onLoadStart() {
                showProgress2();
            }

            @Override
            public void onLoadFinish() {
                showContent();
            }
        }, UserInfoManager.getBootConfigBean().faqHelpUrl);
        webView.setBackgroundColor(getResources().getColor(com.melvenia.loginlib.R.color.frame_color_ffffff));
    }

    @Override
    protected void onDestroy() {
        ViewHacks.fixWebViewZoomButtonsController(webView);
        ViewHacks.destoryWebView(webView);
        super.onDestroy();
    }

    @Override
    public void onViewsReady() {
    }

    @Override
    public void onLoadData() {
    }
}
