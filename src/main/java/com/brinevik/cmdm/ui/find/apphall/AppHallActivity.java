/*
 * Hosts the app hall screen: a pager with a recommendations tab and a categories tab, plus a
 * top-bar search icon that opens AppSearchContentActivity. onPrepare builds the tab titles and
 * reports a column statistics event. initContent adds the icon and builds the tabs and pager, and
 * onLoadData attaches the icon's click handler. tabTitles must be filled before the pager adapter
 * is created, because the page count and page titles come from it.
 */
package com.brinevik.cmdm.ui.find.apphall;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;

import com.brinevik.android.R;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.component.uikit.viewpagerindicator.viewpager.SViewPager;

/**
 * 应用大厅
 */

public class AppHallActivity extends BaseFragmentActivity {
    private TabLayout tabLayout;
    private SViewPager viewPager;
    private String[] tabTitles = null;

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        tabTitles = new String[]{getResources().getString(R.string.apphall_recm),
                getResources().getString(R.string.apphall_classify)};
        // The column ids are set before the column click event is reported.
        LogIdManager.getInstance().setColumnId(204, 0);
        StaticsticsManager.getInstance().columnClickEvent(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_apphall;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setTitleText(getString(R.string.apphall));
        setTopBarVisible(true);

        ImageView moreIcon = new ImageView(this);
        moreIcon.setImageResource(R.drawable.selector_search_app);
        addMenuView(moreIcon);

        tabLayout = (TabLayout)findViewById(R.id.appHall_tabLayout);
        viewPager = (SViewPager)findViewById(R.id.appHall_viewPager);
        viewPager.setCanScroll(true);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // setupWithViewPager below rebuilds the tabs from the adapter's page titles. Those titles
        // come from the same tabTitles array, so the tab labels match these two.
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[0]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[1]));

        viewPager.setAdapter(new AppHallPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onViewsReady() {

    }

    @Override
    public void onLoadData() {
        // The search icon was added in initContent; its click handler is attached only here.
        setMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppHallActivity.this, AppSearchContentActivity.class);
                startActivity(intent);
            }
        });
    }

    private class AppHallPagerAdapter extends FragmentPagerAdapter {

        public AppHallPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the recommendation list and position 1 is the category grid. Other
            // positions return null, but the pager only asks for positions below getCount, which
            // is 2.
            BaseLazyFragment f = null;
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    f = new AppRecommendFragment();
                    break;
                case 1:
                    f = new AppClassifyFragment();
                    break;
                default:
                    break;
            }
            return f;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the two titles.
            return tabTitles[position % tabTitles.length];
        }
    }
}
