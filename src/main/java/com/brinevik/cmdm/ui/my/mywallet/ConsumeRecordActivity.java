/*
 * Hosts a tabbed pager of wallet records, with consumption records on the first tab and award
 * records on the second. Tab titles come from a string array resource, and the page count equals
 * that array's length. The first page shown is read from the "TAB_NUM" intent extra, which
 * defaults to 0.
 */
package com.brinevik.cmdm.ui.my.mywallet;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.component.uikit.viewpagerindicator.viewpager.SViewPager;

/**
 * <p>
 * Description: 钱包消费历史记录
 */

public class ConsumeRecordActivity extends BaseFragmentActivity {

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_consume_record;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setTopBarVisible(false);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        SViewPager viewPager = (SViewPager) findViewById(R.id.viewPager);
        viewPager.setCanScroll(true);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild the fragments.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        RecordPagerAdapter adapter = new RecordPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The tabs are created from the adapter's page count and page titles.
        tabLayout.setupWithViewPager(viewPager);
        int tabNum = getIntent().getIntExtra("TAB_NUM",0);
        // Runs after the adapter is set, so the index refers to one of its pages.
        viewPager.setCurrentItem(tabNum);
    }

    @Override
    public void onViewsReady() {

    }

    @Override
    public void onLoadData() {
        findViewById(R.id.back_imageview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private class RecordPagerAdapter extends FragmentPagerAdapter {
        private String[] titles;

        public RecordPagerAdapter(FragmentManager fm) {
            super(fm);
            titles = getResources().getStringArray(R.array.consume_record_tab_titles);
        }

        /**
         * A new fragment is created per position: 0 is consumption records and 1 is award records.
         * Any other position returns null.
         */
        @Override
        public Fragment getItem(int position) {
            BaseLazyFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new ConsumeRecordFragment();
                    break;
                case 1:
                    fragment = new AwardRecordFragment();
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the titles array.
            return titles[position % titles.length];
        }
    }
}
