/*
 * Shows the web tab of the teach channel in place of the list requests the other tabs use. Its
 * WebPage presenter inflates teach_yingy_view, takes the WebView inside it and hands that view to
 * WebViewLoader, with a fixed portal address as both page arguments. The WebView the loader
 * returns replaces the field, and that instance is destroyed when the presenter is destroyed. It
 * handles no click listener, data load or action result.
 */
package com.melvenia.android.controller.teach;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.melvenia.android.view.web.WebViewLoader;
import com.melvenia.common.enums.TeachChannel;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.ActionDispatcher;

public class TeachYINGYFragment extends BaseFragement {
    public class WebPage extends BasePresenter {
        private WebView webView;

        public WebPage(Context context, ActionDispatcher page) {
            super(context, page);
        }

        @Override
        protected View.OnClickListener getClickListener() {
            return null;
        }

        @Override
        protected void initListeners() {

        }

        @Override
        protected int getLayoutId() {
            return R.layout.teach_yingy_view;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // The null check covers a destroy that comes before initViews has run.
            if (webView != null)
                webView.destroy();
        }

        @Override
        protected void initViews() {
            // Puts the presenter in state 1, the same value BaseTeachFragment sets once a load has
            // started.
            setState(1);
            webView = (WebView) findViewById(R.id.html_webview);
            webView = WebViewLoader.load(context, webView, this, "http://wap.portal.example/m/p/Client_jyyy.jsp", "http://wap.portal.example/m/p/Client_jyyy.jsp");
        }

        @Override
        protected void initData() {

        }

        @Override
        public void onActionBack(int actionId, ActionResult<?> result) {

        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return new WebPage(getActivity(), this);
    }

    @Override
    public String getTitleText() {
        return TeachChannel.TEACH_YINGYONG.toString();
    }
}
