/*
 * Shows a block of HTML, passed in as a string, inside a row under VIEW_TYPE_5 by placing a
 * WebView in the row's content_lilayout. The binder owns a single WebView, which is created,
 * configured and loaded on the first bind. Every bind then reattaches that same instance to
 * whichever holder is being bound. The webLoaded and webView fields carry this state from one bind
 * to the next.
 */
package com.brinevik.cmdm.ui.binder.usergrowth.myLevel;

import android.app.Activity;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.binder.constants.BinderViewType;

import jp.satorufujiwara.binder.recycler.RecyclerBinder;

public class LevelRuleBinder extends RecyclerBinder {
    private Activity activity;
    private boolean webLoaded = false;
    /**
     * The HTML markup is fixed at construction and loaded once, on the first bind; later binds
     * never reload it.
     */
    private String content;
    private WebView webView;

    public LevelRuleBinder(Activity activity, String content) {
        super(activity, BinderViewType.VIEW_TYPE_5);
        this.activity = activity;
        this.content = content;
    }



    @Override
    public int layoutResId() {
        return R.layout.item_level_rule_desc;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Object holder, int position) {
        bindWebContent((RecyclerView.ViewHolder)holder, position);
    }


    public void bindWebContent(RecyclerView.ViewHolder holder, int position){
        final ViewHolder viewHolder = (ViewHolder) holder;

        // webLoaded lets the WebView be built only once per binder. Later binds move that same
        // WebView into the bound holder and drop any other WebView there, so repeated binds never
        // stack WebViews in content_lilayout.
        if(!webLoaded){
            webView = new WebView(activity);
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            // TEXT_AUTOSIZING exists only from API 19 (KitKat), so older devices fall back to the
            // NORMAL layout algorithm.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } else {
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            }

            // The utf-8 charset in the MIME type matches the default encoding set above, so
            // non-ASCII text in content is decoded as UTF-8.
            webView.loadData(content, "text/html; charset=utf-8", "utf-8");

            webLoaded = true;
        }
        // All view moves are skipped when the WebView already sits in this holder's layout, for
        // example when the same holder is rebound after a scroll.
        if (webView.getParent() != viewHolder.content_lilayout) {
            // A View can have only one parent, and adding it while it is still attached elsewhere
            // throws IllegalStateException, so it is detached from its old holder first.
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            // The loop walks backwards so that removeViewAt does not shift the indices still to be
            // checked; children of content_lilayout that are not WebViews are kept.
            for (int i = viewHolder.content_lilayout.getChildCount() - 1; i >= 0; i--) {
                if (viewHolder.content_lilayout.getChildAt(i) instanceof WebView) {
                    viewHolder.content_lilayout.removeViewAt(i);
                }
            }
            viewHolder.content_lilayout.addView(webView);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.content_lilayout)
        public LinearLayout content_lilayout;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
