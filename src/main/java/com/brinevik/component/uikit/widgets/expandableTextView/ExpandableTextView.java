/*
 * A TextView that shows at most three lines, then switches between three lines and no limit on
 * each click.
 */
package com.brinevik.component.uikit.widgets.expandableTextView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可展开/收起的TextView: 收起时最多显示COLLAPSED_LINES行, 点击切换
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 3;

    private boolean collapsed = true;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        // Registers itself as its own click listener; a later setOnClickListener call replaces it
        // and stops the toggling.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        // Integer.MAX_VALUE as the maximum line count removes the limit.
        setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
    }

    public boolean isCollapsed() {
        return collapsed;
    }
}
