/*
 * Hosts the rise rank as a two-page pager, one comic page and one animation page. Each page is an
 * OpusRiseRankFragment whose tab type comes from the inherited getTabType. The activity offers
 * stat period types 2 and 3 to the base class and starts every new page on the first of them.
 */
package com.brinevik.cmdm.ui.rank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brinevik.android.R;

/**
 * 上升榜界面
 */
public class OpusRiseRankActivity extends BaseRankDetailActivity {

    /**
     * These are the same two request types the rise fragment maps to column ids.
     */
    private int[] pageTypes = {2, 3};

    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setTitleText(getString(R.string.opus_rise_rank));
        showStatPeriodIcon();
    }


    @Override
    protected FragmentPagerAdapter createPagerAdapter() {
        return new OpusRiseRankPagerAdapter(getSupportFragmentManager());
    }


    @Override
    public int[] getStatPeriodTypes() {
        return pageTypes;
    }

    private class OpusRiseRankPagerAdapter extends FragmentPagerAdapter {

        private String[] pageTitles = {
                getString(R.string.comic_rank),
                getString(R.string.animation_rank)
        };

        public OpusRiseRankPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            int tabType = getTabType(position);
            // Every page built here starts on period type 2, whatever period other pages hold, and
            // is recorded in the inherited fragments collection under its position.
            int statPeriod = getStatPeriodTypes()[0];
            OpusRiseRankFragment fragment = OpusRiseRankFragment.newInstance(tabType);
            fragment.setStatPeriod(statPeriod);
            fragments.append(position,fragment);
            return fragment;
        }


        @Override
        public int getCount() {
            return pageTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the two titles for any non-negative position.
            return pageTitles[position % pageTitles.length];
        }
    }

}
