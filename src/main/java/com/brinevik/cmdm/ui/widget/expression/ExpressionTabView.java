/*
 * Shows a single tab header, made of an icon and a lock overlay inflated from a layout. The icon
 * comes either from a drawable resource or is loaded from a URL. The lock image is visible while
 * the tab's expressions are disabled. All three constructors go through init, so the child views
 * exist however the view is built, and clicks are taken on the inner container.
 */
package com.brinevik.cmdm.ui.widget.expression;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinevik.android.R;
import com.brinevik.core.image.ImageLoader;

/**
 * 贴纸Tab页View
 */
public class ExpressionTabView extends RelativeLayout {

    private RelativeLayout tabContainer;
    private ImageView iconView;
    private ImageView lockView;

    public ExpressionTabView(Context context) {
        super(context);
        init();
    }

    public ExpressionTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpressionTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflateViews();
    }

    private void inflateViews() {
        // Inflating with this view as the root attaches the layout's children to it. The
        // findViewById calls below depend on that.
        LayoutInflater.from(getContext()).inflate(R.layout.expression_tab_view_layout, this);
        tabContainer = (RelativeLayout) findViewById(R.id.expression_tab_layout);
        iconView = (ImageView) findViewById(R.id.expression_tab_icon);
        lockView = (ImageView) findViewById(R.id.expression_lock);

    }

    /**
     * When enabled, the lock uses GONE, so it takes no space in the layout. When disabled it is
     * shown on top of the icon.
     */
    public void setExpressionEnabled(boolean enabled) {
        if (enabled){
            lockView.setVisibility(View.GONE);
        } else {
            lockView.setVisibility(View.VISIBLE);
        }
    }

    public void setTabIcon(@DrawableRes int resId) {
        iconView.setImageResource(resId);
    }

    public void setTabIconUrl(String url) {
        // Loads the image asynchronously through ImageLoader with a center crop, so the icon can
        // appear after the tab is already on screen.
        ImageLoader.with(iconView)
                .load(url)
                .centerCrop()
                .postInto();
    }

    public void setTabOnClickListener(OnClickListener clickListener) {
        // A null listener is ignored, so this method cannot clear a listener that is already set.
        if (clickListener != null) {
            tabContainer.setOnClickListener(clickListener);
        }
    }
}
