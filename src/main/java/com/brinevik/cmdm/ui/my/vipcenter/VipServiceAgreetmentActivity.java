/*
 * Activity that fetches the VIP service agreement as HTML from the vipAgreementPage API and
 * renders it in a WebView. onViewsReady shows progress and posts the request, loading the HTML on
 * success and showing the API error view on any failure. The reload listener calls onViewsReady
 * again. onDestroy passes the WebView to the ViewHacks cleanup helpers before the base class
 * teardown.
 */
package com.brinevik.cmdm.ui.my.vipcenter;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.my.vipcenter.GetVipAgreement;
import com.brinevik.cmdm.net.PostRequestBuild;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.core.hack.ViewHacks;

import java.io.UnsupportedEncodingException;

public class VipServiceAgreetmentActivity extends BaseFragmentActivity {

  private WebView webView;

  @Override
  protected void onPrepare(Bundle bundle) {
  }

  @Override
  protected int getContentLayoutId() {
    return R.layout.activity_vip_service_agreement_layout;
  }

  @Override
  public void initContent(Bundle bundle) {
    setTitleText(getResources().getString(R.string.vipserviceagreement_tite));
    setTopBarVisible(true);
    webView = (WebView) findViewById(R.id.serviceAgreement_webview);
  }

  @Override
  public void onViewsReady() {
    showProgress2();
    PostRequestBuild.create(this)
      .setApiName("vipAgreementPage")
      .setParamClass(GetVipAgreement.class)
      .setNeedProgress(false)
      .build(new RequestListener() {
        @Override
        public void onSuccess(ResponseBean response) {
          BaseBean baseBean = (BaseBean) response.getResult();
          if (baseBean == null || !baseBean.isSuccess()) {
            showApiError();
          } else {
            showContent();
            GetVipAgreement result = (GetVipAgreement) baseBean.getResult();
            try {
              // getBytes() encodes with the platform default charset, which is UTF-8 on Android,
              // so decoding as UTF-8 gives back the same text. The catch branch exists because
              // this String constructor declares a checked exception.
              String data = new String(result.getAgreementHtml().getBytes(), "UTF-8");
              // Setting a plain WebViewClient makes links that are clicked load inside this
              // WebView instead of being passed to another app.
              webView.setWebViewClient(new WebViewClient());
              // A null base URL and the declared utf-8 encoding render the string directly as an
              // HTML page.
              webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
            } catch (UnsupportedEncodingException e) {
              e.printStackTrace();
              showApiError();
            }
          }
        }

        @Override
        public void onFailure(int code, String message) {
          showApiError();
        }
      });


  }

  @Override
  public void onLoadData() {

  }

  @Override
  protected View.OnClickListener createReloadListener() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A reload reruns the same request path, including the progress indicator.
        onViewsReady();
      }
    };
  }

  @Override
  protected void onDestroy() {
    // Both cleanup calls run before super.onDestroy(), while the WebView is still attached to this
    // activity.
    ViewHacks.fixWebViewZoomButtonsController(webView);
    ViewHacks.destoryWebView(webView);
    super.onDestroy();
  }
}
