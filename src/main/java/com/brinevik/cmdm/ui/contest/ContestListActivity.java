/*
 * Hosts two tabs, current and ended contests. Each page is a ContestListFragment whose
 * "contest_type" argument tells it which list to load. onPrepare records column statistics.
 * initContent builds the titles, tabs and pager, then selects the starting tab from the "TAB_NUM"
 * intent extra. The back view, wired in onLoadData, finishes the activity.
 */
package com.brinevik.cmdm.ui.contest;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.brinevik.android.R;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.component.uikit.viewpagerindicator.fragment.LazyFragment;
import com.brinevik.component.uikit.viewpagerindicator.viewpager.SViewPager;

public class ContestListActivity extends BaseFragmentActivity {
    /**
     * Built in initContent before the pager adapter is set; the adapter's page count and titles
     * both read it.
     */
    private String[] tabTitles;
    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        // Column id 205 is set before the click event is reported, so the event is logged against
        // this column.
        LogIdManager.getInstance().setColumnId(205, 0);
        StaticsticsManager.getInstance().columnClickEvent(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_contest_list;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // Two titles, so getCount returns 2 and the pager has exactly two pages.
        tabTitles = new String[] { getString(R.string.current_contest), getString(R.string.ended_contest)};
        setTopBarVisible(false);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.contest_tabLayout);
        SViewPager viewPager = (SViewPager) findViewById(R.id.contest_viewPager);
        viewPager.setCanScroll(true);
        // A limit of 3 exceeds the two pages, so once both fragments exist neither is torn down
        // when the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[0]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[1]));
        viewPager.setAdapter(new ContestPagerAdapter(getSupportFragmentManager()));
        // After the pager is attached, the tab titles come from the adapter's getPageTitle, the
        // same tabTitles array used for the tabs added above.
        tabLayout.setupWithViewPager(viewPager);

        // Defaults to 0 (current contests); an extra of 1 opens on the ended tab.
        viewPager.setCurrentItem(this.getIntent().getIntExtra("TAB_NUM",0));
    }

    @Override
    public void onViewsReady() {

    }

    @Override
    public void onLoadData() {
        findViewById(R.id.contest_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContestListActivity.this.finish();
            }
        });
    }

    private class ContestPagerAdapter extends FragmentPagerAdapter {

        public ContestPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 maps to type 0 (current) and position 1 to type 1 (ended); any other
            // position would keep 0, though getCount allows only these two.
            int contestType = 0;
            switch (position) {
                case 0:
                    contestType = 0;
                    break;
                case 1:
                    contestType = 1;
                    break;
            }
            LazyFragment fragment = new ContestListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("contest_type", contestType);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the array even if a larger position is ever
            // passed.
            return tabTitles[position % tabTitles.length];
        }
    }
}
