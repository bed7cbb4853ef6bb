/*
 * A RecyclerView that measures to the height of its items and turns off nested scrolling, leaving
 * all scrolling to the enclosing scroll view.
 */
package com.brinevik.component.uikit.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 放在ScrollView中的RecyclerView: 测量为全部条目的高度, 不做嵌套滚动
 */
public class RecyclerViewInScrollView extends RecyclerView {

    public RecyclerViewInScrollView(Context context) {
        this(context, null);
    }

    public RecyclerViewInScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewInScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With nested scrolling off, scroll and fling events are not shared with a
        // nested-scrolling parent.
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Measured with an AT_MOST spec and a large limit, so the layout manager is not held to
        // the parent's height; the shift keeps the value within MeasureSpec's size bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
