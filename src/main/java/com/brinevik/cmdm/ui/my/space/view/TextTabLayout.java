/*
 * Builds a tab label with two lines around it: the constructor chain inflates view_text_tab into
 * this layout, keeps the two line TextViews and the label, and starts unselected. setSelected then
 * shows or hides both lines together and passes the state on to the label.
 */
package com.brinevik.cmdm.ui.my.space.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;

/**
 * 文字上面有下划线的布局
 */

public class TextTabLayout extends LinearLayout  {
    private TextView line1Text;
    private TextView line2Text;
    private TextView tabText;

    /**
     * Last value given to setSelected, which getSelected returns; initViews sets it to false.
     */
    private boolean selected;

    public TextTabLayout(Context context) {
        this(context, null);
    }

    public TextTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_text_tab, this, true);
        line1Text = (TextView) view.findViewById(R.id.space_line_tv_1);
        line2Text = (TextView) view.findViewById(R.id.space_line_tv_2);
        tabText = (TextView) view.findViewById(R.id.tab_tv);

        setSelected(false);
    }

    public void setText(String text) {
        tabText.setText(text);
    }

    public void setText(int resId) {
        tabText.setText(resId);
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;

        // INVISIBLE rather than GONE keeps the space the lines take, so selecting a tab does not
        // change its size.
        int visibility = selected ? View.VISIBLE : View.INVISIBLE;
        line1Text.setVisibility(visibility);
        line2Text.setVisibility(visibility);

        tabText.setSelected(selected);
    }

    public boolean getSelected() {
        return this.selected;
    }
}
