/*
 * A LinearLayout that inflates the view_level layout into itself when it is constructed and does
 * nothing else. It can only be created with an AttributeSet, such as from XML, because both
 * constructors take one.
 */
package com.brinevik.cmdm.ui.my.usergrowth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.brinevik.android.R;

/**
 * 等级介绍
 */
public class LevelRuleView extends LinearLayout {

    private Context context;
    public LevelRuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelRuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.view_level, this);

    }
}
