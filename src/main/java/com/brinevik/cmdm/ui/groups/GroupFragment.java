/*
 * Hosts the group screen's three tabs in a ViewPager tied to a scrolling tab indicator, and the
 * adapter creates each page by its position. bindContentView builds the indicator, the color bar
 * and the pager, and opens on page 1 (hot) by default. Two static flags let other code ask for a
 * tab. setUserVisibleHint applies them when the fragment becomes visible, and bindContentView
 * applies the recommend request if the fragment is already visible. Each lazy load also sends a
 * channel click statistic.
 */
package com.brinevik.cmdm.ui.groups;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.brinevik.android.R;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.ui.base.adapter.TabTitleAdapter;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.find.search.SearchContentActivity;
import com.brinevik.component.uikit.viewpagerindicator.indicator.ScrollIndicatorView;
import com.brinevik.component.uikit.viewpagerindicator.indicator.slidebar.ColorBar;
import com.brinevik.component.uikit.viewpagerindicator.indicator.IndicatorPagerController;
import com.brinevik.core.utils.DensityUtils;

public class GroupFragment extends BaseLazyFragment {
    private ScrollIndicatorView indicatorView;
    private IndicatorPagerController indicatorPager;
    private ViewPager viewPager;

    private Activity activity;
    private ImageView searchButton;

    private String[] titles = null;

    /**
     * Static so another screen can ask for a tab before this fragment is visible. The request is
     * consumed in setUserVisibleHint the next time the fragment becomes visible, or once its view
     * is bound while it is visible.
     */
    public static boolean pendingSelectHot = false;

    /**
     * Unlike the hot flag, this one is cleared only after the pager exists, so a request made
     * before bindContentView survives until the view is built.
     */
    public static boolean pendingSelectRecommend = false;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_group;
    }

    @Override
    public void bindContentView(View root) {
        activity = getActivity();
        titles = getResources().getStringArray(R.array.group_main_title);
        searchButton = findView(R.id.search);
        indicatorView = findView(R.id.tabs);
        viewPager = findView(R.id.fragment_group_viewPager);
        indicatorView.setSplitAuto(false);
        // The limit equals the tab count, so every page stays alive while the user swipes between
        // tabs.
        viewPager.setOffscreenPageLimit(titles.length);//保留首页缓存

        // 这个类似于 ListView 和 ListAdapter
        indicatorPager = new IndicatorPagerController(indicatorView, viewPager);
        // The indicator bar takes its color from a shared resource and its size from 3dp converted
        // to pixels, and its width is then fixed at 20dp.
        ColorBar scrollBar = new ColorBar(activity, ContextCompat.getColor(getHostActivity(), com.melvenia.loginlib.R.color.frame_color_d872cc), DensityUtils.dp2px(getActivity(),3));
        scrollBar.setWidth(DensityUtils.dp2px(activity, 20));
        indicatorView.setScrollBar(scrollBar);
        indicatorPager.setAdapter(new TabTitleAdapter(activity, titles, R.layout.tab_top_group, getChildFragmentManager()) {
            @Override
            public Fragment getFragmentForPage(int position) {
                // Only positions 0 to 2 map to a page and any other position returns null, so the
                // title array must have as many entries as these cases.
                BaseLazyFragment fragment = null;
                switch (position) {
                    case 0:
                        fragment = GroupRecommendFragment.newInstance();
                        break;
                    case 1:
                        fragment = GroupHotFragment.newInstance();
                        break;
                    case 2:
                        fragment = GroupAttentionFragment.newInstance();
                        break;
                }
                return fragment;
            }
        });
        // 默认显示热门页
        viewPager.setCurrentItem(1);
        // This runs after the default, so a pending recommend request overrides it, but only when
        // the fragment is already visible; otherwise the flag waits for setUserVisibleHint.
        if (pendingSelectRecommend && getUserVisibleHint()) {
            viewPager.setCurrentItem(0);
            pendingSelectRecommend = false;
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchContentActivity.start(getHostActivity(), "", 2,303);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Viewpager已经初始化，fragment切换
        if (isVisibleToUser && pendingSelectHot) {
            if (viewPager != null) {// 直接切换到热门圈页面
                viewPager.setCurrentItem(1, true);
            }
            // The flag is cleared even when the pager is not built yet, so that request is
            // dropped, and the screen still ends on the hot page because bindContentView defaults
            // to it.
            pendingSelectHot = false;

        } else if (isVisibleToUser && pendingSelectRecommend) {
            // 直接切换到推荐圈页面
            if (viewPager != null) {
                viewPager.setCurrentItem(0, true);
                pendingSelectRecommend = false;
            }
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // 添加栏目点击事件
        reportChannelClick();
    }

    /**
     * Runs on every lazy load: it sets the channel id and the column id, records the time, then
     * sends the channel click event for the host activity.
     */
    private void reportChannelClick() {
        LogIdManager.getInstance().setChannelId(3);
        LogIdManager.getInstance().setColumnId(-1, 0);
        StaticsticsManager.getInstance().setLastDateForChannelClickEvent();
        StaticsticsManager.getInstance().channelClickEvent(getHostActivity());
    }
}
