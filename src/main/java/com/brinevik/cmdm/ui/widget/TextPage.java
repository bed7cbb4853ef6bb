/*
 * A TextView subclass whose context-menu and selection-callback overrides only delegate to
 * TextView, so it behaves as a plain TextView.
 */
package com.brinevik.cmdm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.widget.TextView;

public class TextPage extends TextView {
    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
    }

    @Override
    public ActionMode.Callback getCustomSelectionActionModeCallback() {
        return super.getCustomSelectionActionModeCallback();
    }

    /**
     * There is no single-argument constructor, so instances need an AttributeSet, as in layout
     * inflation.
     */
    public TextPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
