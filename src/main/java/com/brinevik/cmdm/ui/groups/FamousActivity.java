/*
 * Shows one FamousFragment in a ViewPager and keeps the title bar in step with the page number the
 * fragment reports after loading. Every fragment the adapter serves gets the same listener,
 * whether it was newly created or restored by the fragment manager. The listener rewrites the
 * title through the activity's setTitleText.
 */
package com.brinevik.cmdm.ui.groups;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;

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

        /**
         * One listener is shared by all fragments. Page 0 shows the plain title, and any other
         * number is formatted into the second title string, so page 3 passes 3 as the format
         * argument.
         */
        private final FamousFragment.OnLoadListener mOnLoadListener = new FamousFragment.OnLoadListener() {

            @Override
            public void onPageLoaded(int pager) {
                String title;
                if (pager == 0) {
                    title = getString(R.string.famous_activity_title);
                } else {
                    title = getString(R.string.famous_activity_title_with, pager);
                }
                setTitleText(title);
            }
        };

        @Override
        public Fragment getItem(int position) {
            FamousFragment famousFragment = FamousFragment.newInstance();
            famousFragment.setOnLoadListener(mOnLoadListener);
            return famousFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fragment restored by the fragment manager skips getItem, so it is wired here too.
            Object item = super.instantiateItem(container, position);
            if (item instanceof FamousFragment) {
                ((FamousFragment) item).setOnLoadListener(mOnLoadListener);
            }
            return item;
        }

        @Override
        public int getCount() {
            // Exactly one page, so getItem and instantiateItem are only called for position 0.
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }
}
