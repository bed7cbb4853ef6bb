/*
 * Shows a titled screen whose ViewPager holds one GroupListFragment for the category id passed in
 * the launch intent. start without an id passes -1. onPrepare reads the id before initContent
 * builds the pager, and the pager's adapter reads that field.
 */
package com.brinevik.cmdm.ui.groups;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;

public class GroupCategoryActivity extends BaseFragmentActivity {

    private int categoryId;

    public static void start(Context context) {
        start(context, -1);
    }

    public static void start(Context context, int categoryId) {
        Intent intent = new Intent(context, GroupCategoryActivity.class);
        intent.putExtra("category_id", categoryId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_group_category;
    }

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        super.onPrepare(savedInstanceState);
        // With no extras at all, categoryId keeps its default of 0; with extras but no
        // category_id, it becomes -1.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            categoryId = bundle.getInt("category_id", -1);
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setTitleText(getString(R.string.group_category_activity_title));
        ViewPager viewPager = (ViewPager) findViewById(R.id.vpager);
        viewPager.setAdapter(new CategoryPagerAdapter(getSupportFragmentManager()));
    }

    @Override
    public void onViewsReady() {

    }

    @Override
    public void onLoadData() {

    }

    /**
     * Fixed at one page with an empty title; getItem ignores the position and always uses the
     * categoryId read in onPrepare.
     */
    private class CategoryPagerAdapter extends FragmentPagerAdapter {

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return GroupListFragment.newInstance(categoryId);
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
