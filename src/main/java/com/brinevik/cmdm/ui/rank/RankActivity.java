/*
 * Opens the rank hub: before content setup it records column id 206 at position 0 and fires a
 * column click statistic. It then sets the title and a one-page pager holding a RankFragment. Its
 * data hooks are empty, since the fragment loads its own list.
 */
package com.brinevik.cmdm.ui.rank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.brinevik.android.R;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;

public class RankActivity extends BaseFragmentActivity {

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        // The column id is set before the click event is sent, in onPrepare, once for each time
        // the activity is created.
        LogIdManager.getInstance().setColumnId(206,0);
        StaticsticsManager.getInstance().columnClickEvent(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_rank;
    }

    @Override
    public void onViewsReady() {

    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setTitleText(getString(R.string.rank_activity));
        // The layout must contain a ViewPager with id viewPager, or this cast and setAdapter fail.
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new RankPagerAdapter(getSupportFragmentManager()));
    }

    @Override
    public void onLoadData() {

    }

    /**
     * A single page with an empty title; the pager only serves as the container for RankFragment.
     */
    private class RankPagerAdapter extends FragmentPagerAdapter {
        public RankPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns a new fragment whenever the pager asks; with one page it asks only for
            // position 0.
            return RankFragment.newInstance();
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }
}
