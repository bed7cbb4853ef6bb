/*
 * Wraps a FixedIndicatorView in a horizontal scroll view and forwards every Indicator call to it.
 * The only behaviour it adds is scrolling: after a selection change or a page scroll, it scrolls
 * so that the scroll bar's center sits in the middle of the visible width. The inner view gets
 * wrap-content width and the scroll view fills its viewport. So tabs narrower than the screen can
 * still stretch, while wider rows scroll.
 */
package com.brinevik.component.uikit.viewpagerindicator.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.brinevik.component.uikit.viewpagerindicator.indicator.slidebar.ColorBar;

/**
 * 可水平滚动的tab指示器: tab多于一屏时可滚动, 选中的tab滚动到中间.
 * setSplitAuto(true)时tab总宽度不足一屏则平分宽度.
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {

    /**
     * Holds the tab views, the selection state and the scroll bar; this class keeps no other
     * state.
     */
    private final FixedIndicatorView fixedIndicatorView;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        fixedIndicatorView = new FixedIndicatorView(context);
        // Splitting starts on; setSplitAuto can change it later.
        fixedIndicatorView.setSplitAutoQuietly(true);
        addView(fixedIndicatorView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        fixedIndicatorView.setAdapter(adapter);
    }

    @Override
    public void notifyDataSetChanged() {
        fixedIndicatorView.notifyDataSetChanged();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        fixedIndicatorView.setOnItemSelectListener(listener);
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        fixedIndicatorView.setOnTransitionListener(listener);
    }

    @Override
    public void setScrollBar(ColorBar scrollBar) {
        fixedIndicatorView.setScrollBar(scrollBar);
    }

    @Override
    public void setCurrentItem(final int item, final boolean anim) {
        fixedIndicatorView.setCurrentItem(item, anim);
        // Posted so that scrollToCenter runs after this call returns and the inner view has
        // handled the new item, and only then reads getScrollBarCenterX.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToCenter(anim);
            }
        });
    }

    @Override
    public int getCurrentItem() {
        return fixedIndicatorView.getCurrentItem();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        fixedIndicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // Runs on every scroll frame, so it jumps without animation to follow the bar exactly.
        scrollToCenter(false);
    }

    /**
     * tab宽度不足一屏时平分宽度
     */
    @Override
    public void setSplitAuto(boolean splitAuto) {
        fixedIndicatorView.setSplitAuto(splitAuto);
    }

    private void scrollToCenter(boolean smooth) {
        float center = fixedIndicatorView.getScrollBarCenterX();
        // A negative center means there is no bar position to follow, so nothing scrolls.
        if (center < 0) {
            return;
        }
        // Example: a center of 500 in a view 360 pixels wide gives x = 500 - 180 = 320.
        // HorizontalScrollView clamps x to its scroll range, so tabs near either end stop short of
        // the middle.
        int x = (int) (center - getWidth() / 2f);
        if (smooth) {
            smoothScrollTo(x, 0);
        } else {
            scrollTo(x, 0);
        }
    }
}
