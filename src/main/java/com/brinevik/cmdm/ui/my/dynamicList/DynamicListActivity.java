/*
 * Shows a titled screen holding a ViewPager whose only page is a GroupDetailFragment set up
 * through arguments; initContent sets the title and attaches DynamicPagerAdapter, which builds
 * that fragment through the support FragmentManager.
 */
package com.brinevik.cmdm.ui.my.dynamicList;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.groups.GroupDetailFragment;
import com.brinevik.component.uikit.viewpagerindicator.fragment.LazyFragment;

/**
 * 动态
 */

public class DynamicListActivity extends BaseFragmentActivity {


    @Override
    protected void onPrepare(Bundle savedInstanceState) {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_dynamiclist;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setTitleText("动态");
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new DynamicPagerAdapter(getSupportFragmentManager()));

    }

    @Override
    public void onViewsReady() {

    }

    @Override
    public void onLoadData() {

    }

    private class DynamicPagerAdapter extends FragmentPagerAdapter{

        public DynamicPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the manager holds no fragment for the
            // position, so this builds the page's fragment rather than returning a cached one.
            LazyFragment fragment = GroupDetailFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putInt("topic_type" , 3);//动态类型
            bundle.putBoolean("show_circle_info" , true);
            // The arguments are attached before the fragment is returned to the adapter, so they
            // are in place before the manager adds it.
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // With a count of 1 the pager has a single page, and getItem is only asked for
            // position 0.
            return 1;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Every position gets an empty title.
            return "";
        }
    }
}
