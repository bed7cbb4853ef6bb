package com.melvenia.loginlib.ui.register;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.melvenia.loginlib.R;
import com.melvenia.loginlib.loginsdk.util.ParamConfig;
import com.melvenia.loginlib.ui.base.activity.BaseFragmentActivity;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 注册协议页：注册页的"协议"按钮打开，显示登录服务器上的协议页面。
 * <p>
 * 协议页面与登录服务（ParamConfig.URL，.../ClientOP/hessian/UserAuthService）在同一服务器的
 * ClientOP 下（见 UrlConfig.PROTOCOL_URL），所以地址从登录服务的地址得出，跟着它的设置走。
 */
public class AgreementActivity extends BaseFragmentActivity {

    /** 协议页面相对登录服务地址的路径 */
    private static final String PROTOCOL_PATH = "../protocol5.0.html";

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onBeforeInit(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayout() {
        return R.layout.login_agreement;
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        setTitleTxt(getString(R.string.login_agreement_title));
        progressBar = (ProgressBar) findViewById(R.id.login_agreement_progress);
        webView = (WebView) findViewById(R.id.login_agreement_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // 协议里的链接在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void setListener() {
    }

    @Override
    public void initData() {
        webView.loadUrl(getProtocolUrl());
    }

    /**
     * 协议页面地址：登录服务地址上的 PROTOCOL_PATH
     */
    static String getProtocolUrl() {
        try {
            return new URL(new URL(ParamConfig.URL), PROTOCOL_PATH).toString();
        } catch (MalformedURLException e) {
            // 登录服务地址不是完整地址时按目录拼接
            String base = ParamConfig.URL.substring(0, ParamConfig.URL.lastIndexOf('/') + 1);
            return base + PROTOCOL_PATH;
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
