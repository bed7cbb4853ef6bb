/*
 * Shows the points and coin explanation for the key given to the constructor. initViews puts a
 * loading text in the state view. When the result for 10000 arrives, onActionResult takes one of
 * two paths: it either loads HTML into the WebView and hides the state view, or it writes the
 * failure message into the state view. Either way it reports the outcome through setLoadState.
 * getVoteKey returns the key given to the constructor.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.melvenia.android.model.bean.purchase.PersonOrder;
import com.melvenia.android.model.bean.purchase.PersonOrderInfo;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

/**
 * 积分/漫币说明：业务10000按说明的key取回说明（PersonOrder），显示其说明网页（product_html）；
 * 没有网页时列出各项的名称和说明
 */
public class VoteInfoView extends BasePresenter {

    /** 取说明 */
    public static final int ACTION_VOTE_INFO = 10000;

    private Activity activity;
    private String voteKey;
    private TextView stateView;
    private WebView webView;

    public VoteInfoView(Context context, ActionDispatcher dispatcher, String voteKey, Activity activity) {
        super(context, dispatcher);
        this.voteKey = voteKey;
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.myzone_web_page;
    }

    @Override
    protected void initTitleBar() {
        setTitleBar("积分漫币说明", true, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    @Override
    protected void initViews() {
        stateView = (TextView) findView(R.id.myzone_web_state);
        webView = (WebView) findView(R.id.myzone_webview);
        stateView.setText("正在加载…");
    }

    public String getVoteKey() {
        return voteKey;
    }

    /**
     * 没有说明网页时，由各项拼成的网页
     */
    static String itemsHtml(PersonOrder order) {
        // For a list with one item named "A" with description "B" the result is
        // "<h4>A</h4><p>B</p>"; a null or empty list gives an empty string.
        StringBuilder html = new StringBuilder();
        if (order.list != null) {
            for (PersonOrderInfo info : order.list) {
                html.append("<h4>").append(info.name).append("</h4><p>").append(info.productDesc).append("</p>");
            }
        }
        return html.toString();
    }

    @Override
    public void onActionResult(int actionId, ActionResult<?> result) {
        // Results of other actions are ignored and leave the load state unchanged.
        if (actionId != ACTION_VOTE_INFO) {
            return;
        }
        if (result != null && result.isSuccess() && result.getData() instanceof PersonOrder) {
            PersonOrder order = (PersonOrder) result.getData();
            // The server's own page is used when it is non-empty; otherwise the page is built from
            // the item list.
            String html = order.productHtml != null && order.productHtml.length() > 0 ? order.productHtml : itemsHtml(order);
            stateView.setVisibility(View.GONE);
            // The HTML is loaded as data rather than from a URL, declared as UTF-8 so Chinese text
            // in it is decoded correctly.
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            setLoadState(STATE_LOADED);
        } else {
            // On failure the state view stays visible and shows the server message or the default
            // text.
            stateView.setText(result != null && result.message != null ? result.message : "加载失败");
            setLoadState(STATE_FAILED);
        }
    }
}
