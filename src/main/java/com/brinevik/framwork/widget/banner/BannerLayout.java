/*
 * Extends the custom pager so that a banner indicator follows the scroll and the container can
 * tell whether a finger is down. The indicator gets the real item count from the adapter whichever
 * of the two is set last. Scroll offsets from looped positions are mapped to a fraction of one
 * pass over the real items.
 */
package com.brinevik.framwork.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.brinevik.framwork.widget.CustomViewPager;

/**
 * 轮播大图
 */
public class BannerLayout extends CustomViewPager {

    private BannerIndicator indicator;

    private boolean touching;

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerLayout(Context context) {
        super(context);
    }

    public void setIndicator(BannerIndicator indicator) {
        this.indicator = indicator;
        // Covers either order of setIndicator and setAdapter.
        if (getAdapter() != null && indicator != null) {
            indicator.setTotalItems(getAdapter().getItemCount());
        }
    }

    public void setAdapter(BannerAdapter<?> adapter) {
        super.setAdapter(adapter);
        if (this.indicator != null && adapter != null) {
            indicator.setTotalItems(getAdapter().getItemCount());
        }
    }

    @Override
    public BannerAdapter<?> getAdapter() {
        return (BannerAdapter<?>) super.getAdapter();
    }

    public Object getItem(int position) {
        BannerAdapter<?> adapter = getAdapter();
        return adapter != null ? adapter.getItem(position) : null;
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        if (indicator == null || getAdapter() == null) {
            return;
        }
        int realCount = getAdapter().getItemCount();

        if (realCount != 0) {
            // With 5 items, position 2502 and offset 0.5 give 2/5 + 0.1 = 0.5, so the slider
            // starts at half the indicator width.
            float scrollPosition = (float) (position % realCount) / realCount
                    + offset / realCount;
            indicator.setScrollPosition(scrollPosition);
        }
    }

    @Override
    protected void onPageSelected(int position) {
        super.onPageSelected(position);
        if (indicator != null) {
            // Receives the virtual position; LineIndicator ignores it and moves only by scroll
            // fraction.
            indicator.setCurrentPage(position);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Down sets the flag, and up, cancel or outside clear it. The flag is recorded before the
        // pager handles the event, and AutoScrollTask reads it.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                touching = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isTouching() {
        return touching;
    }
}
