package com.brinevik.cmdm.ui.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.find.search.AnimationFragment;
import com.brinevik.cmdm.ui.find.search.CartoonFragment;

/**
 * 分类筛选：漫画、动画两个页签，列出符合筛选条件的作品。
 * <p>
 * Extras: "TAB_NUM" the page to open (0 comics, 1 animation), "CONDITION" the filter condition
 * (a tag or category word, e.g. the bouyValue of a recommend title). Without a condition every
 * opus of the type is listed. The pages are the search result lists, queried with the condition.
 */
public class FindCartoonActivity extends BaseFragmentActivity {

    public static final String EXTRA_TAB_NUM = "TAB_NUM";
    public static final String EXTRA_CONDITION = "CONDITION";

    /** Page titles, in TAB_NUM order. */
    private static final int[] TAB_TITLES = new int[]{R.string.find_cartoon_tab_comic, R.string.find_cartoon_tab_animation};

    private String condition = "";
    private int tabNum = 0;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * 打开分类筛选
     */
    public static void start(Context context, int tabNum, String condition) {
        Intent intent = new Intent(context, FindCartoonActivity.class);
        intent.putExtra(EXTRA_TAB_NUM, tabNum);
        intent.putExtra(EXTRA_CONDITION, condition);
        context.startActivity(intent);
    }

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            tabNum = intent.getIntExtra(EXTRA_TAB_NUM, 0);
            String value = intent.getStringExtra(EXTRA_CONDITION);
            condition = value == null ? "" : value.trim();
        }
        // Out-of-range page numbers open the first page.
        if (tabNum < 0 || tabNum >= TAB_TITLES.length) {
            tabNum = 0;
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_find_cartoon;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setTitleText(TextUtils.isEmpty(condition) ? getString(R.string.find_cartoon_title) : condition);
        tabLayout = (TabLayout) findViewById(R.id.find_cartoon_tabLayout);
        viewPager = (ViewPager) findViewById(R.id.find_cartoon_viewpager);

        // Both pages stay alive, so switching back keeps each list and its paging.
        viewPager.setOffscreenPageLimit(TAB_TITLES.length - 1);
        viewPager.setAdapter(new FilterPagerAdapter(getSupportFragmentManager()));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(tabNum);
    }

    private class FilterPagerAdapter extends FragmentPagerAdapter {

        FilterPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = position == 0 ? new CartoonFragment() : new AnimationFragment();
            Bundle bundle = new Bundle();
            bundle.putString("searchContent", condition);
            bundle.putString("searchType", "");
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(TAB_TITLES[position]);
        }
    }
}
