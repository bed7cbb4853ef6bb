package com.brinevik.cmdm.ui.groups;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;

/**
 * Shows a FamousFragment in a single-page pager, and the title follows the page the fragment
 * reports as loaded.
 */
public class FamousActivity extends BaseFragmentActivity {

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_famous;
    }

    @Override
    public void initContent(Bundle savedState) {
        setTitleText(getString(R.string.famous_activity_title));
        ViewPager viewPager = (ViewPager) findViewById(R.id.vpager);
        viewPager.setAdapter(new FamousPagerAdapter(getSupportFragmentManager()));
    }

    @Override
    public void onViewsReady() {

    }

    @Override
    public void onLoadData() {

    }

    private class FamousPagerAdapter extends FragmentPagerAdapter {

        public FamousPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment and wires its load callback to the title.
            FamousFragment famousFragment = FamousFragment.newInstance();
            famousFragment.setOnLoadListener(new FamousFragment.OnLoadListener() {

                @Override
                public void onPageLoaded(int pager) {
                    String title;
                    // Page 0 shows the plain title. Any other page number is formatted into the
                    // title string.
                    if (pager == 0) {
                        title = getString(R.string.famous_activity_title);
                    } else {
                        title = getString(R.string.famous_activity_title_with, pager);
                    }
                    setTitleText(title);
                }
            });
            return famousFragment;
        }

        @Override
        public int getCount() {
            // The pager always holds exactly one page.
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }
}
