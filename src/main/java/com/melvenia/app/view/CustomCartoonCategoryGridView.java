/*
 * GridView that measures itself to the full height of all its rows instead of scrolling, so it can
 * sit inside a scrolling parent.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomCartoonCategoryGridView extends GridView 
{
    public CustomCartoonCategoryGridView(Context context,AttributeSet attrs) 
    {
        super(context, attrs);
    }

    @Override

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec. With AT_MOST, the
        // grid takes as much height as its rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
