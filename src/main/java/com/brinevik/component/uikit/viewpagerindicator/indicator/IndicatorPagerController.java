/*
 * Connects an Indicator and a ViewPager in both directions: a tab click moves the pager without
 * animation, and the pager's scroll and selection events move the indicator. No loop arises,
 * because the indicator's selection listener reports only clicks, not setCurrentItem calls.
 * IndicatorFragmentAdapter supplies both sides from one set of abstract methods. Its
 * back-reference to the controller, set in setAdapter, lets its notifyDataSetChanged rebuild the
 * tabs and resync the selection.
 */
package com.brinevik.component.uikit.viewpagerindicator.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 把tab指示器(Indicator)与ViewPager联动: 点击tab切换页面, 滑动页面移动指示器.
 * 页面与tab都由IndicatorFragmentAdapter提供.
 */
public class IndicatorPagerController {

    private final Indicator indicator;
    private final ViewPager viewPager;
    private IndicatorFragmentAdapter adapter;

    public IndicatorPagerController(Indicator indicator, ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                // FixedIndicatorView has already selected the tab in its own click handler; this
                // call only moves the pager, without animation.
                IndicatorPagerController.this.viewPager.setCurrentItem(select, false);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                IndicatorPagerController.this.indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                IndicatorPagerController.this.indicator.setCurrentItem(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setAdapter(IndicatorFragmentAdapter adapter) {
        this.adapter = adapter;
        // Back-reference used by IndicatorFragmentAdapter.notifyDataSetChanged; giving the same
        // adapter to another controller moves the reference there.
        adapter.controller = this;
        // The pager gets its adapter before the indicator builds tabs, and the indicator is then
        // synced to the pager's current page so both match even if no page event arrives.
        viewPager.setAdapter(adapter.getPagerAdapter());
        indicator.setAdapter(adapter.getIndicatorAdapter());
        indicator.setCurrentItem(viewPager.getCurrentItem(), false);
    }

    public IndicatorFragmentAdapter getAdapter() {
        return adapter;
    }

    /**
     * 切换到第item页, 指示器随之移动
     */
    public void setCurrentItem(int item, boolean anim) {
        // Both sides are set directly; the pager's page-selected callback then sets the same item
        // on the indicator again.
        viewPager.setCurrentItem(item, anim);
        indicator.setCurrentItem(item, anim);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public Indicator getIndicator() {
        return indicator;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * tab与Fragment页面的数据源
     */
    public static abstract class IndicatorFragmentAdapter {

        /**
         * null until the adapter is passed to setAdapter; only after that does
         * notifyDataSetChanged reach the indicator.
         */
        private IndicatorPagerController controller;

        private final FragmentPagerAdapter pagerAdapter;

        /**
         * Forwards to the outer abstract methods, so the tab count always equals the page count.
         */
        private final Indicator.IndicatorAdapter indicatorAdapter = new Indicator.IndicatorAdapter() {
            @Override
            public int getCount() {
                return IndicatorFragmentAdapter.this.getCount();
            }

            @Override
            public View getTabView(int position, View convertView, ViewGroup container) {
                return IndicatorFragmentAdapter.this.getTabView(position, convertView, container);
            }
        };

        public IndicatorFragmentAdapter(FragmentManager fragmentManager) {
            pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentAdapter.this.getCount();
                }

                @Override
                public int getItemPosition(Object object) {
                    return IndicatorFragmentAdapter.this.getItemPosition(object);
                }

                // A page's fragment is told it is shown once it is attached: the pager names the
                // primary page before the transaction that adds a new page is committed.
                private Object pendingPrimary;
                // The position that goes with pendingPrimary.
                private int pendingPosition;

                @Override
                public void setPrimaryItem(ViewGroup container, int position, Object object) {
                    // A fragment that is not yet added is remembered instead of being passed to
                    // super; finishUpdate applies it later.
                    if (object instanceof Fragment && !((Fragment) object).isAdded()) {
                        pendingPrimary = object;
                        pendingPosition = position;
                        return;
                    }
                    // A stale pending fragment is dropped once an added fragment becomes primary.
                    pendingPrimary = null;
                    super.setPrimaryItem(container, position, object);
                }

                @Override
                public void finishUpdate(ViewGroup container) {
                    // super first commits the pager's fragment transaction; if the remembered
                    // fragment is now added it becomes the primary item, otherwise it stays
                    // pending for the next update.
                    super.finishUpdate(container);
                    if (pendingPrimary != null && ((Fragment) pendingPrimary).isAdded()) {
                        Object primary = pendingPrimary;
                        pendingPrimary = null;
                        super.setPrimaryItem(container, pendingPosition, primary);
                    }
                }
            };
        }

        public abstract int getCount();

        /**
         * 第position个tab的视图, convertView为可复用的旧视图
         */
        public abstract View getTabView(int position, View convertView, ViewGroup container);

        /**
         * 第position页的Fragment
         */
        public abstract Fragment getFragmentForPage(int position);

        /**
         * 见PagerAdapter.getItemPosition
         */
        public int getItemPosition(Object object) {
            // The default POSITION_UNCHANGED keeps existing page fragments in place on
            // notifyDataSetChanged; return POSITION_NONE for pages that must be rebuilt.
            return PagerAdapter.POSITION_UNCHANGED;
        }

        /**
         * 页数或内容变化后刷新页面与tab
         */
        public void notifyDataSetChanged() {
            pagerAdapter.notifyDataSetChanged();
            // Before setAdapter only the pages are refreshed, not the tabs.
            if (controller != null) {
                controller.indicator.notifyDataSetChanged();
                // Selection is resynced because the rebuild may have clamped the indicator's
                // current item.
                controller.indicator.setCurrentItem(controller.viewPager.getCurrentItem(), false);
            }
        }

        public PagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }

        public Indicator.IndicatorAdapter getIndicatorAdapter() {
            return indicatorAdapter;
        }
    }
}
