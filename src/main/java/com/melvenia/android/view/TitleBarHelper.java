/*
 * Static helpers for a page's title bar and for cleanup. setupTitleBar writes the title into the
 * R.id.title TextView, or into the activity title when that view is missing. It then turns each
 * extra item into a view, registers it with the presenter, and appends it to the title view's
 * parent when there is one. apply makes a content view match its parent's width and detaches it,
 * and releaseWebView stops a WebView and detaches it.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.framwork.BasePresenter;

/**
 * 页面标题栏的共用设置：标题文字放在R.id.title（没有时作为页面标题），
 * 其后的项依次加到标题栏右侧：字符串为文字、整数为图片资源、View原样加入。
 */
public final class TitleBarHelper {

    /**
     * The private constructor prevents instances; every member is static.
     */
    private TitleBarHelper() {
    }

    /**
     * 设置标题和右侧的项，返回标题栏（标题所在的布局），没有标题控件时返回null
     */
    public static ViewGroup setupTitleBar(BasePresenter presenter, String title, Object... items) {
        View titleView = presenter.findView(R.id.title);
        ViewGroup bar = null;
        // When there is no TextView title, only the activity title is set, and only for a non-null
        // title; bar stays null, so items are registered but never attached.
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
            if (titleView.getParent() instanceof ViewGroup) {
                bar = (ViewGroup) titleView.getParent();
            }
        } else if (presenter.getActivity() != null && title != null) {
            presenter.getActivity().setTitle(title);
        }
        // Takes the context from the title view, or else from the presenter; with no context at
        // all, the items are skipped.
        Context context = titleView != null ? titleView.getContext() : presenter.getContext();
        if (items != null && context != null) {
            for (Object item : items) {
                View itemView = createItemView(context, item);
                // Items of any other type, such as a Long or a Boolean, become null and are
                // neither registered nor added.
                if (itemView == null) {
                    continue;
                }
                // 依次记入页面的标题栏项，页面用getTitleBarItem按序号取
                presenter.addTitleBarItem(itemView);
                if (bar != null) {
                    // A passed-in View that already has a parent is detached first, because
                    // addView throws IllegalStateException for a child that has a parent.
                    if (itemView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) itemView.getParent()).removeView(itemView);
                    }
                    // Items are appended after the existing children, so they follow the title in
                    // the order given, at wrap-content size.
                    bar.addView(itemView, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        }
        return bar;
    }

    private static View createItemView(Context context, Object item) {
        if (item instanceof View) {
            return (View) item;
        }
        if (item instanceof Integer) {
            ImageView imageView = new ImageView(context);
            // The drawable resource id also becomes the view id, so the page can find the icon by
            // the same number it passed in.
            imageView.setId((Integer) item);
            imageView.setImageResource((Integer) item);
            int padding = dp(context, 8);
            imageView.setPadding(padding, padding, padding, padding);
            return imageView;
        }
        if (item instanceof CharSequence) {
            TextView textView = new TextView(context);
            textView.setText((CharSequence) item);
            int padding = dp(context, 8);
            textView.setPadding(padding, padding, padding, padding);
            return textView;
        }
        return null;
    }

    /**
     * 页面内容加上标题栏的样式：内容宽度铺满父布局
     */
    public static void apply(ViewGroup contentView) {
        if (contentView == null) {
            return;
        }
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // A view without params gets MATCH_PARENT in both directions; an existing height is
        // otherwise kept, and only the width changes.
        if (params == null) {
            contentView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            contentView.setLayoutParams(params);
        }
        // Leaves the view without a parent so the caller can add it to another layout without an
        // IllegalStateException.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
    }

    /**
     * 页面销毁前释放网页：停止加载并从父布局移除
     */
    public static void releaseWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        // Stops loading before the view is removed from its parent.
        webView.stopLoading();
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
    }

    private static int dp(Context context, int value) {
        // Adding 0.5 rounds to the nearest pixel: 8 × 1.33 = 10.64, which gives 11 here, while
        // truncation would give 10.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
