/*
 * Hosts the two monthly ticket history lists, receipts and votes, as tabs of a ViewPager driven by
 * a fragment pager adapter, with the tab strip bound to the pager. onLoadData wires the back view
 * to close with a transition, and the info icon to open the ticket introduction page in the in-app
 * browser under a localized title.
 */
package com.brinevik.cmdm.ui.my.mywallet;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.inbuilt.InBuiltBrowserLauncher;

public class MyMonthlyTicketRecordActivity extends BaseFragmentActivity {
    @Override
    protected void onPrepare(Bundle savedInstanceState) {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_monthly_ticket;
    }

    @Override
    public void initContent(Bundle bundle) {
         // The default top bar is hidden; closing goes through the layout's own back view, wired
         // in onLoadData.
         setTopBarVisible(false);
        ViewPager viewPager = (ViewPager) activity.findViewById(R.id.viewPager);
        TabLayout tabLayout = (TabLayout) activity.findViewById(R.id.tabLayout);
        viewPager.setAdapter(new TicketPagerAdapter(getSupportFragmentManager()));
        // Must come after setAdapter, because setupWithViewPager builds its tabs from the titles
        // of the pager's adapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onViewsReady() {

    }

    @Override
    public void onLoadData() {
        activity.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWithTransition();
            }
        });
        activity.findViewById(R.id.monthly_ticket_info_imageview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InBuiltBrowserLauncher
                        .launchUrl(activity, getString(R.string.monthly_ticket_introduce_title), "http://m.comic-portal.example/activity/monthTicket/index.htm");
            }
        });
    }

    private class TicketPagerAdapter extends FragmentPagerAdapter {
        private String[] tabTitles;

        public TicketPagerAdapter(FragmentManager fm) {
            super(fm);
            // Tab titles come from a string array resource, whose length also sets the page count
            // in getCount.
            tabTitles = activity.getResources().getStringArray(R.array.my_monthly_ticket_tab_title);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the receipt list and position 1 the vote list; any other position
            // returns null, so the title array must not hold more than two entries.
            BaseLazyFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = MyMonthlyTicketGetRecordFragment.newInstance();
                    break;
                case 1:
                    fragment = MyMonthlyTicketVoteRecordFragment.newInstance();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
