/*
 * Hosts the list of followed famous users in a ViewPager with a single page holding
 * AttentionFamousFragment, and adds a title-bar menu button that opens FamousActivity. All setup
 * happens in initContent, so onViewsReady and onLoadData stay empty.
 */
package com.brinevik.cmdm.ui.groups;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;

public class AttentionFamousActivity  extends BaseFragmentActivity {

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_famous;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setTitleText(getString(R.string.attention_famous_activity_title));
        // Each tap on the menu button starts a new FamousActivity.
        setMenuClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FamousActivity.class);
                startActivity(intent);
            }
        });

        addMenuButton(getString(R.string.find_famous_button));

        ViewPager viewPager = (ViewPager) findViewById(R.id.vpager);
        viewPager.setAdapter(new FamousPagerAdapter(getSupportFragmentManager()));

    }

    @Override
    public void onViewsReady() {

    }

    @Override
    public void onLoadData() {

    }

    /**
     * FragmentPagerAdapter calls getItem only when the fragment for a position is not already in
     * the FragmentManager, so newInstance is not called again on every page change.
     */
    private class FamousPagerAdapter extends FragmentPagerAdapter {

        public FamousPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return AttentionFamousFragment.newInstance();
        }

        @Override
        public int getCount() {
            // A single page, so the pager has nowhere to swipe to.
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }
}
