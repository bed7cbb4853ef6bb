/*
 * Activity that shows a 4G activity page in a JavaScript-enabled WebView. When the intent carries
 * a url, onCreate shows it with the intent's title. Otherwise a background thread reads the saved
 * active info and posts back to the main thread. The page is shown only if that info is a 4G
 * activity with a url and not expired; in any other case the empty view appears. Back steps
 * through web history before leaving.
 */
package com.melvenia.android.controller.hotsport;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melvenia.android.model.bean.main.ActiveInfo;
import com.melvenia.android.model.data.ActiveImageLoader;
import com.brinevik.android.R;

/**
 * 4G活动（热点活动）详情：在网页中打开活动地址。地址来自Intent的url/title，
 * 没有时用已保存的活动信息中的4G活动；都没有时提示活动已结束。
 */
public class HotsportDetailActivity extends Activity {

    private WebView webView;
    private TextView titleView;
    private TextView emptyView;
    /**
     * Main-looper handler that carries the loader thread's result back to the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set in onDestroy so a result posted late by the loader thread does not touch released views.
     */
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.midb_hotsport_detail);
        webView = (WebView) findViewById(R.id.hotsport_web);
        titleView = (TextView) findViewById(R.id.hotsport_title);
        emptyView = (TextView) findViewById(R.id.hotsport_empty);
        // Setting a WebViewClient makes link navigation load inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        findViewById(R.id.hotsport_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            // The title may be null here, in which case show leaves the layout's title text
            // unchanged.
            show(getIntent().getStringExtra("title"), url);
        } else {
            loadSavedActive();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web page history and closes the activity only when there is no page
        // left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is set before the WebView is destroyed, so any pending posted result sees it
        // and returns.
        destroyed = true;
        webView.destroy();
        super.onDestroy();
    }

    private void loadSavedActive() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ActiveInfo info = new ActiveImageLoader(HotsportDetailActivity.this).loadSavedInfo();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        if (info != null && info.url_type == ActiveInfo.TYPE_4G_ACTIVITY
                                && !TextUtils.isEmpty(info.url) && !info.isExpired()) {
                            show(info.title, info.url);
                        } else {
                            show(null, null);
                        }
                    }
                });
            }
        }).start();
    }

    private void show(String title, String url) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // With a null or empty url the empty view replaces the web view and nothing is loaded.
        if (TextUtils.isEmpty(url)) {
            emptyView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }
}
