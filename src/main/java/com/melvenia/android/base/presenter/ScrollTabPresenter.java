/*
 * Holds the tab strip, its scroller and a status text for a scrolling tab page. setTabs rebuilds
 * the tabs from names, and a tab click goes to onTabClick. By default onTabClick only calls
 * checkTab, which marks the tab and scrolls it into view. Subclasses override onTabClick to react,
 * and use showState for loading or failure text. initViews must run before these methods, since
 * they use the three views it finds.
 */
package com.melvenia.android.base.presenter;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.BasePresenter;

/**
 * 滚动标签页面（BaseScrollTabActivity）的视图：上方一排可横向滚动的标签，下方为放标签页面
 * （fragment）的容器，页面由BaseScrollTabActivity.showFragment放入getContainerId()。
 */
public class ScrollTabPresenter extends BasePresenter {

    protected RadioGroup tabGroup;
    protected HorizontalScrollView tabScroller;
    protected TextView stateView;

    public ScrollTabPresenter(Context context, ActionDispatcher dispatcher) {
        super(context, dispatcher);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.midb_scroll_tab;
    }

    /**
     * 标签页面的容器id
     */
    public int getContainerId() {
        return R.id.scroll_tab_container;
    }

    @Override
    protected void initViews() {
        tabGroup = (RadioGroup) findView(R.id.scroll_tab_group);
        tabScroller = (HorizontalScrollView) findView(R.id.scroll_tab_scroller);
        stateView = (TextView) findView(R.id.scroll_tab_state);
    }

    /**
     * 清空后加入标签，点击标签时调用onTabClick(位置)
     */
    protected void setTabs(String[] names) {
        tabGroup.removeAllViews();
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < names.length; i++) {
            RadioButton tab = new RadioButton(context);
            // RadioGroup tracks the checked button by id, so each tab needs a unique id for
            // checking to stay exclusive.
            tab.setId(View.generateViewId());
            // Removes the radio circle so the tab shows as text only.
            tab.setButtonDrawable(null);
            // 选中的标签以颜色区分
            tab.setTextColor(context.getResources().getColorStateList(R.color.text_primary_selector));
            tab.setPadding(padding, padding, padding, padding);
            tab.setText(names[i]);
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            tabGroup.addView(tab);
        }
    }

    /**
     * 选中标签（不触发点击），并滚动到可见
     */
    protected void checkTab(int position) {
        // Out-of-range positions are ignored, including any position asked for before setTabs has
        // run.
        if (position < 0 || position >= tabGroup.getChildCount()) {
            return;
        }
        View tab = tabGroup.getChildAt(position);
        ((RadioButton) tab).setChecked(true);
        // Leaves about one tab width visible to the left. A tab at left 300 with width 120 scrolls
        // to 180, and the first tab at left 0 stays at 0.
        tabScroller.smoothScrollTo(Math.max(0, tab.getLeft() - tab.getWidth()), 0);
    }

    protected void onTabClick(int position) {
        checkTab(position);
    }

    /**
     * 显示状态文字（加载中、失败），null时隐藏
     */
    protected void showState(CharSequence text) {
        if (text == null) {
            stateView.setVisibility(View.GONE);
        } else {
            stateView.setText(text);
            stateView.setVisibility(View.VISIBLE);
        }
    }
}
