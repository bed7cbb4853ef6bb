/*
 * A ViewPager that lets a zoomable TouchImageView keep horizontal drags while it can still pan,
 * turning the page only once the image reaches its edge.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.brinevik.framwork.widget.TouchImageView;

public class PictureBrowserViewPager extends ViewPager {

    public PictureBrowserViewPager(Context context) {
        super(context);
    }

    public PictureBrowserViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Negating dx follows ViewPager's own default check, which asks
        // canScrollHorizontally(-dx); any other view uses that default.
        if (v instanceof TouchImageView) {
            return ((TouchImageView) v).canPanHorizontally(-dx);
        } else {
            return super.canScroll(v, checkV, dx, x, y);
        }
    }

}
