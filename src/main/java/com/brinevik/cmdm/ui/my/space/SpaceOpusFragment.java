/*
 * Shows a user's original works as one or two pages in a ViewPager, one page per positive total of
 * comics and animations, each page a SpaceOpusDetailFragment. newInstance packs the user id and
 * both totals into the arguments, and bindContentView reads them back and builds the tabs and the
 * pager. Tab clicks and page swipes keep the tab selection and the current page in step. Text tabs
 * are added only when both totals are non-zero; with a single kind the tab strip is hidden and the
 * pager holds one page.
 */
package com.brinevik.cmdm.ui.my.space;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.my.space.view.TextTabLayout;

/**
 * Function: 空间原创作品
 */
public class SpaceOpusFragment extends BaseLazyFragment {
    private LinearLayout tabLayout;
    private ViewPager viewPager;
    private String userId;
    private int comicTotal;
    private int cartoonTotal;

    public static SpaceOpusFragment newInstance(String userId, int comicTotal, int cartoonTotal) {
        SpaceOpusFragment fragment = new SpaceOpusFragment();
        Bundle args = new Bundle();
        args.putString ("user_id", userId);
        args.putInt ("comic_total", comicTotal);
        args.putInt ("cartoon_total", cartoonTotal);
        fragment.setArguments (args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_space_opus;
    }

    @Override
    public void bindContentView(View rootView) {
        // getArguments() is used without a null check, so the fragment must be created through
        // newInstance.
        Bundle args = getArguments ();
        userId = args.getString ("user_id");
        comicTotal = args.getInt ("comic_total");
        cartoonTotal = args.getInt ("cartoon_total");
        tabLayout = (LinearLayout) findView (R.id.tab_layout);
        viewPager = (ViewPager) findView (R.id.vpager);
        initTabs();//初始化视图
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Removes the page listener, which would otherwise keep calling selectTab on the tab views
        // of the destroyed view.
        viewPager.clearOnPageChangeListeners ();
        // Detaches the pages, so that the pager of the next view attaches them again.
        viewPager.setAdapter (null);
    }

    /**
     * 视图初始化
     */
    private void initTabs() {
        if (comicTotal != 0 && cartoonTotal != 0) {//漫画作品和动画作品
            TextTabLayout tv = createTabView(0);
            tv.setText(R.string.comic);
            tabLayout.addView(tv);
            tv = createTabView(1);
            tv.setText(R.string.animation);
            tabLayout.addView(tv);
        } else {//只有其中的一种作品
            tabLayout.setVisibility (View.GONE);
        }
        // Marks tab 0 as selected; when no tabs were added, the loop in selectTab has nothing to
        // do.
        selectTab(0);
        viewPager.setAdapter (new OpusPagerAdapter (getChildFragmentManager ()));
        viewPager.addOnPageChangeListener (new ViewPager.OnPageChangeListener (){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Each tab captures its own index, so a click moves the pager to that page, and onPageSelected
     * then updates the selection.
     */
    private TextTabLayout createTabView(final int index) {
        TextTabLayout tv = new TextTabLayout(getHostActivity());
        tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                viewPager.setCurrentItem(index);
            }
        });
        return tv;
    }

    /**
     * Tab 点击变化
     *
     * @param index
     */
    private void selectTab(int index) {
        // Selects exactly the child at index and clears every other child, so only one tab is
        // highlighted at a time.
        int size = tabLayout.getChildCount();
        for (int i = 0; i < size; i++) {
            tabLayout.getChildAt(i).setSelected(i == index);
        }
    }

    private class OpusPagerAdapter extends FragmentPagerAdapter {

        public OpusPagerAdapter(FragmentManager fm) {
            super (fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 gets type 2 when there are comics and 4 otherwise, because a lone animation
            // page comes first. Page 1 only exists when both kinds are present and always gets 4.
            // For example, comicTotal 0 and cartoonTotal 5 give one page of type 4, while 3 and 5
            // give pages of type 2 and 4.
            int type = 4;
            switch (position) {
                case 0:
                    type = comicTotal != 0 ? 2 : 4;
                    break;
                case 1:
                    type = 4;
                    break;
                default:
                    type = 2;
                    break;
            }
            // Integer.valueOf throws NumberFormatException if userId is null or not a number.
            return SpaceOpusDetailFragment.newInstance(Integer.valueOf(userId), type);
        }

        @Override
        public int getCount() {
            return countPages();
        }

        /**
         * Counts one page per positive total: 3 comics and 0 animations give 1 page, two positive
         * totals give 2, and both zero give an empty pager.
         */
        private int countPages() {
            int total = 0;
            if (comicTotal > 0) {
                total++;
            }
            if (cartoonTotal > 0) {
                total++;
            }
            return total;
        }
    }
}
