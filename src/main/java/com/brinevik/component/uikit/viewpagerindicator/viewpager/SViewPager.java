/*
 * A ViewPager whose touch paging can be switched off. canScroll starts false, so swipes are
 * ignored until setCanScroll(true), while setCurrentItem still changes pages.
 */
package com.brinevik.component.uikit.viewpagerindicator.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以禁止手势滑动的ViewPager: setCanScroll(false)后只能通过setCurrentItem切换页面
 */
public class SViewPager extends ViewPager {

    /**
     * Defaults to false, so a new instance does not respond to swipes.
     */
    private boolean canScroll = false;

    public SViewPager(Context context) {
        super(context);
    }

    public SViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, super is never called, so the pager neither intercepts nor consumes
        // touches and they pass on to children or parents.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }
}
