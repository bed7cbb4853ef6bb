/*
 * Contract between a tab strip and IndicatorPagerController: the controller supplies tabs through
 * IndicatorAdapter, forwards pager scrolls and selections, and learns of tab clicks through
 * OnItemSelectedListener.
 */
package com.brinevik.component.uikit.viewpagerindicator.indicator;

import android.view.View;

import com.brinevik.component.uikit.viewpagerindicator.indicator.slidebar.ColorBar;

/**
 * tab指示器: 由IndicatorPagerController与ViewPager联动
 */
public interface Indicator {

    /**
     * tab视图的来源
     */
    interface IndicatorAdapter {
        int getCount();

        /**
         * convertView is an earlier tab at this position that may be reused, or null.
         */
        View getTabView(int position, View convertView, android.view.ViewGroup container);
    }

    /**
     * 点击tab
     */
    interface OnItemSelectedListener {
        /**
         * select is the clicked tab and preSelect the tab that was selected before the click.
         */
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    /**
     * tab随页面滑动的过渡, selectPercent为该tab的选中程度(0..1)
     */
    interface OnTransitionListener {
        void onTransition(View view, int position, float selectPercent);
    }

    void setAdapter(IndicatorAdapter adapter);

    /**
     * tab数量或内容变化后重建tab
     */
    void notifyDataSetChanged();

    void setOnItemSelectListener(OnItemSelectedListener listener);

    void setOnTransitionListener(OnTransitionListener listener);

    void setScrollBar(ColorBar scrollBar);

    void setCurrentItem(int item, boolean anim);

    int getCurrentItem();

    /**
     * 页面滑动中, 用于移动滑块和过渡
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void setSplitAuto(boolean splitAuto);
}
