/*
 * A subclass of the support design library's FloatingActionButton that adds no behaviour; each
 * constructor passes its arguments straight to the parent.
 */
package com.brinevik.component.uikit.widgets.fab;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 悬浮按钮, 即design库的FloatingActionButton
 */
public class FloatingActionButton extends android.support.design.widget.FloatingActionButton {

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
