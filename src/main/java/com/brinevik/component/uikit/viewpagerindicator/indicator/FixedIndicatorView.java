/*
 * A LinearLayout of tab views built from an IndicatorAdapter, tracking the selected tab and the
 * pager's scroll position and offset. A rebuild hands old tabs back to the adapter as convert
 * views by index and wires each tab's click to setCurrentItem and the selection listener. Every
 * change of position or offset runs updateTransition, which gives each tab a selection fraction.
 * dispatchDraw then paints the ColorBar over the children, centred between the current and next
 * tab in proportion to the offset.
 */
package com.brinevik.component.uikit.viewpagerindicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.brinevik.component.uikit.viewpagerindicator.indicator.slidebar.ColorBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 固定不滚动的tab指示器: 所有tab水平排开(默认平分宽度), 选中tab下方画ColorBar滑块
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {

    private IndicatorAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private OnTransitionListener onTransitionListener;
    private ColorBar scrollBar;
    /**
     * true: tabs share the width equally (width 0, weight 1); false: each tab takes its content
     * width.
     */
    private boolean splitAuto = true;
    private int currentItem = 0;
    /** 滑动中的页面与偏移, 用于画滑块 */
    private int scrollPosition = 0;
    private float scrollOffset = 0f;
    /**
     * Holds old children only while notifyDataSetChanged runs and is emptied afterwards, so no
     * views are kept between rebuilds.
     */
    private final List<View> recycledViews = new ArrayList<View>();

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    public IndicatorAdapter getIndicatorAdapter() {
        return adapter;
    }

    @Override
    public void notifyDataSetChanged() {
        // Children are collected before removeAllViews so the adapter can reuse tab i's old view
        // for the new tab i.
        recycledViews.clear();
        for (int i = 0; i < getChildCount(); i++) {
            recycledViews.add(getChildAt(i));
        }
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View convertView = i < recycledViews.size() ? recycledViews.get(i) : null;
            View tab = adapter.getTabView(i, convertView, this);
            LayoutParams params;
            if (splitAuto) {
                params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            } else {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pre is read before setCurrentItem overwrites currentItem, so the listener
                    // receives the previous selection.
                    int pre = currentItem;
                    setCurrentItem(position, true);
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(v, position, pre);
                    }
                }
            });
            addView(tab, params);
        }
        recycledViews.clear();
        // Keeps the selection in range after the count shrinks: current item 4 with 3 tabs becomes
        // 2, and 0 tabs gives 0.
        if (currentItem >= count) {
            currentItem = count > 0 ? count - 1 : 0;
        }
        scrollPosition = currentItem;
        scrollOffset = 0f;
        updateTransition();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        this.onTransitionListener = listener;
        updateTransition();
    }

    @Override
    public void setScrollBar(ColorBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        // Out-of-range items are ignored; with no adapter only negatives are rejected. The anim
        // flag is not used, so the bar jumps to the item.
        if (item < 0 || (adapter != null && item >= adapter.getCount())) {
            return;
        }
        currentItem = item;
        scrollPosition = item;
        scrollOffset = 0f;
        updateTransition();
        invalidate();
    }

    @Override
    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page at the left of the viewport and positionOffset the fraction (0..1)
        // scrolled toward position + 1, as ViewPager reports them.
        scrollPosition = position;
        scrollOffset = positionOffset;
        updateTransition();
        invalidate();
    }

    @Override
    public void setSplitAuto(boolean splitAuto) {
        // Tabs are rebuilt only when the value changes, because the layout params are fixed when
        // the tabs are built.
        if (this.splitAuto != splitAuto) {
            this.splitAuto = splitAuto;
            notifyDataSetChanged();
        }
    }

    /**
     * 设定是否平分宽度, 不重建tab(构造时用)
     */
    void setSplitAutoQuietly(boolean splitAuto) {
        this.splitAuto = splitAuto;
    }

    /**
     * 按滑动位置计算每个tab的选中程度, 交给过渡监听器; 没有监听器时直接设selected
     */
    private void updateTransition() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            float percent;
            // Example: scrollPosition 1 with offset 0.3 gives tab 1 a value of 0.7, tab 2 a value
            // of 0.3 and the others 0; without a listener, tab 1 is selected.
            if (i == scrollPosition) {
                percent = 1f - scrollOffset;
            } else if (i == scrollPosition + 1) {
                percent = scrollOffset;
            } else {
                percent = 0f;
            }
            View tab = getChildAt(i);
            if (onTransitionListener != null) {
                onTransitionListener.onTransition(tab, i, percent);
            } else {
                tab.setSelected(percent >= 0.5f);
            }
        }
    }

    /**
     * 滑块中心的x坐标(本控件坐标系)
     */
    float getScrollBarCenterX() {
        // Returns -1 when there is no tab at scrollPosition, for example when there are no tabs.
        View tab = getChildAt(scrollPosition);
        if (tab == null) {
            return -1;
        }
        float center = (tab.getLeft() + tab.getRight()) / 2f;
        View next = getChildAt(scrollPosition + 1);
        // Example: the current tab spans 100..200 (centre 150) and the next 200..300 (centre 250);
        // offset 0.3 gives 150 + 100 × 0.3 = 180.
        if (next != null && scrollOffset > 0) {
            float nextCenter = (next.getLeft() + next.getRight()) / 2f;
            center += (nextCenter - center) * scrollOffset;
        }
        return center;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the bar sits on top; the width passed is the current tab's,
        // not interpolated toward the next.
        super.dispatchDraw(canvas);
        if (scrollBar == null) {
            return;
        }
        View tab = getChildAt(scrollPosition);
        if (tab == null) {
            return;
        }
        scrollBar.draw(canvas, getScrollBarCenterX(), getHeight(), tab.getWidth());
    }
}
