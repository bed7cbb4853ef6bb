/*
 * Hosts the user's prizes in three swipeable tabs and links to the address manager. initContent
 * builds the tab bar and a ViewPager whose adapter creates one MyAwardListFragment per tab, then
 * selects the tab given by the TAB_NUM extra. onLoadData wires the header button that opens
 * MyAddressManagerActivity.
 */
package com.brinevik.cmdm.ui.my.award;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.component.uikit.viewpagerindicator.fragment.LazyFragment;
import com.brinevik.component.uikit.viewpagerindicator.viewpager.SViewPager;

/**
 * 我的礼品
 */
public class MyAwardActivity extends BaseFragmentActivity {

    private String[] tabTitles = null;
    private TabLayout tabLayout;
    private SViewPager viewPager;
    private TextView rightTextView;

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_myaward_list_layout;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setTitleText(getString(R.string.user_center_awards));

        TextView rightView = new TextView(activity);
        rightView.setText(getString(R.string.address_manager));
        rightView.setTextColor(activity.getResources().getColor(R.color.interest_default_color));
        rightView.setGravity(Gravity.CENTER);
        addMenuView(rightView);
        // Reads back the first child of the menu layout as the click target for opening the
        // address manager.
        rightTextView = (TextView) getMenuLayout().getChildAt(0);

        // Three titles; the pager's page count and page titles both come from this array.
        tabTitles = new String[]{getString(R.string.can_receive), getString(R.string.has_receive), getString(R.string.has_expired)};
        tabLayout = (TabLayout) findViewById(R.id.myaward_tabLayout);
        viewPager = (SViewPager) findViewById(R.id.myaward_viewPager);

        viewPager.setCanScroll(true);
        // A limit of 3 keeps all three pages in memory once created.
        viewPager.setOffscreenPageLimit(3);

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        // These tabs are replaced when setupWithViewPager repopulates the bar from the adapter's
        // page titles.
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[0]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[1]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[2]));
        // 给ViewPager设置适配器
        viewPager.setAdapter(new AwardTabAdapter(getSupportFragmentManager()));
        // 将ViewPager与TabLayout绑定
        tabLayout.setupWithViewPager(viewPager);
        // Starts on the tab from the TAB_NUM extra, or the first tab when it is absent.
        int tabNum = getIntent().getIntExtra("TAB_NUM", 0);
        viewPager.setCurrentItem(tabNum);

    }

    @Override
    public void onViewsReady() {

    }

    @Override
    public void onLoadData() {
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MyAwardActivity.this, MyAddressManagerActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Builds a fresh list fragment for each page and tells it which category to show through the
     * awardTabIndex argument.
     */
    private class AwardTabAdapter extends FragmentPagerAdapter {

        public AwardTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            LazyFragment fragment = null;
            Bundle bundle = new Bundle();
            // Page positions are zero-based while awardTabIndex is one-based: position 0 gives 1,
            // 1 gives 2 and 2 gives 3.
            switch (position) {
                case 0:
                    fragment = new MyAwardListFragment();

                    bundle.putInt("awardTabIndex", 1);
                    break;
                case 1:
                    fragment = new MyAwardListFragment();

                    bundle.putInt("awardTabIndex", 2);
                    break;
                case 2:
                    fragment = new MyAwardListFragment();

                    bundle.putInt("awardTabIndex", 3);
                    break;
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        /**
         * ViewPager与TabLayout绑定后，这里获取到PageTitle就是Tab的Text
         */
        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the array; for positions 0 to 2 it returns the
            // same index.
            return tabTitles[position % tabTitles.length];
        }

    }
}
