/*
 * Shows the opus list of one zone under a given title. start packs the title and zone type as
 * extras, onPrepare reads them back, and initContent sets the title and attaches a single-page
 * ViewPager whose only page is a ContestOpusFragment for that zone.
 */
package com.brinevik.cmdm.ui.contest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;

/**
 * 活动主题作品列表
 */
public class ContestOpusActivity extends BaseFragmentActivity{

    private String title;
    private String zoneType;

    /**
     * The "title" and "zone_type" keys must match those read in onPrepare.
     */
    public static void start(Context context, String title, String zoneType){
        Intent intent = new Intent(context, ContestOpusActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("zone_type", zoneType);
        context.startActivity(intent);
    }

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        // The title and zoneType fields are filled here; initContent and the pager adapter use
        // them afterward.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        zoneType = bundle.getString("zone_type");
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_contest_opus;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setTitleText(title);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        ContestOpusPagerAdapter adapter = new ContestOpusPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onViewsReady() {

    }

    @Override
    public void onLoadData() {

    }

    private class ContestOpusPagerAdapter extends FragmentPagerAdapter{

        public ContestOpusPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
           // Each call builds a new fragment for the same zone type.
           return ContestOpusFragment.newInstance(zoneType);
        }

        @Override
        public int getCount() {
            // The pager always has a single page.
            return 1;
        }
    }
}
