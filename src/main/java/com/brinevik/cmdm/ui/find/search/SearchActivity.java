/*
 * Hosts the search results for one query as swipeable tabs, with a search field that, when tapped,
 * hands the query to SearchContentActivity. start packs the query, initial tab, column id and
 * search type into the Intent and opens two timers. onPrepare reads those extras back, saves the
 * query to history on a background task and reports a column click when a column id is given.
 * initContent builds the pager and tabs, and SearchPagerAdapter gives each page a new fragment
 * whose arguments carry the same query and search type. onLoadData attaches the button listeners
 * to views that initContent has already found.
 */
package com.brinevik.cmdm.ui.find.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.search.SearchRequestHelper;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.groups.ActivityReleaser;
import com.brinevik.component.uikit.viewpagerindicator.fragment.LazyFragment;
import com.brinevik.component.uikit.viewpagerindicator.viewpager.SViewPager;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.thread.ExecutorServiceHelp;

public class SearchActivity extends BaseFragmentActivity {

    /**
     * Array index is the page index, matching the fragment created in each case of getItem; its
     * length is the page count.
     */
    private static final String[] TAB_TITLES = new String[]{"漫画", "动画", "话题", "用户"};
    EditText searchEditText;
    ImageView clearButton;
    TextView cancelButton;
    SViewPager viewPager;
    /**
     * The clear button only empties the text field, so this value stays the query sent to the
     * fragments and to SearchContentActivity.
     */
    String searchContent;
    private TabLayout tabLayout;
    /**
     * 0 means no column: no column id is set and no column click is reported.
     */
    private int columnId = 0;
    private String searchType = "";//搜索类型记录

    /**
     * 启动内容搜索结果界面
     */
    public static void start(Context ctx, String searchContent, int tabNum, int columnId, String searchType) {

        // Timers under these two keys are ended in CartoonFragment.
        PrintLog.startTimeTrack("ApiService-hintOpus_创建界面");
        PrintLog.startTimeTrack("ApiService-hintOpus_总耗时");

        Intent intent = new Intent(ctx, SearchActivity.class);
        intent.putExtra("searchContent", searchContent);
        // tabNum picks the page shown first; columnId drives the column statistics in onPrepare.
        intent.putExtra("tabNum", tabNum);
        intent.putExtra("columnId", columnId);
        intent.putExtra("searchType", searchType);
        ctx.startActivity(intent);


    }

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        // Without extras the fields keep their defaults: null query, column 0 and empty type.
        if (getIntent() != null && getIntent().getExtras() != null) {
            searchContent = getIntent().getExtras().getString("searchContent");
            columnId = getIntent().getExtras().getInt("columnId", 0);
            searchType = getIntent().getExtras().getString("searchType");

            // History saving is handed to ExecutorServiceHelp.executeLowest rather than run inline
            // here.
            ExecutorServiceHelp.executeLowest(new Runnable() {
                @Override
                public void run() {
                    SearchRequestHelper helper = new SearchRequestHelper(SearchActivity.this);
                    helper.saveSearchHistory(searchContent);
                }
            });
        }

        if (columnId != 0) {
            LogIdManager.getInstance().setColumnId(columnId, 0);
            StaticsticsManager.getInstance().columnClickEvent(this);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setTopBarVisible(false);
        viewPager = (SViewPager) findViewById(R.id.viewpager);
        viewPager.setCanScroll(true);
        tabLayout = (TabLayout) findViewById(R.id.search_tabLayout);

        clearButton = (ImageView) findViewById(R.id.search_clear_id);
        searchEditText = (EditText) findViewById(R.id.search_et_id);
        cancelButton = (TextView) findViewById(R.id.search_cancel_id);
        // The cursor stays hidden since a tap on the field opens SearchContentActivity instead of
        // editing here.
        searchEditText.setCursorVisible(false);

        // Only a non-empty query is put into the field.
        if (searchContent != null && !searchContent.equals("")) {
            searchEditText.setText(searchContent);
        }

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(TAB_TITLES[0]));
        tabLayout.addTab(tabLayout.newTab().setText(TAB_TITLES[1]));
        tabLayout.addTab(tabLayout.newTab().setText(TAB_TITLES[2]));
        // A limit of 3 pages on each side keeps all four pages alive once created, so switching
        // tabs does not recreate them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new SearchPagerAdapter(getSupportFragmentManager()));
        // tabNum defaults to 0, the first page.
        viewPager.setCurrentItem(getIntent().getIntExtra("tabNum", 0));

        // setupWithViewPager rebuilds the tabs from the adapter's getCount and getPageTitle, so
        // the strip ends with one tab per TAB_TITLES entry.
        tabLayout.setupWithViewPager(viewPager);

        searchEditText = (EditText) findViewById(R.id.search_et_id);
        clearButton = (ImageView) findViewById(R.id.search_clear_id);
    }

    @Override
    public void onViewsReady() {

    }

    @Override
    public void onLoadData() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEditText.setText("");
            }
        });

        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the query from the Intent, the current page index and the column id.
                SearchContentActivity.start(SearchActivity.this, searchContent, viewPager.getCurrentItem(), columnId);
            }
        });

    }

    @Override
    protected void onDestroy() {

        ActivityReleaser.release(this);
        super.onDestroy();
    }


    private class SearchPagerAdapter extends FragmentPagerAdapter {


        public SearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Every position 0 to 3 matches a case because getCount returns TAB_TITLES.length; each
         * page gets a fresh Bundle with the same query and type.
         */
        @Override
        public Fragment getItem(int i) {
            LazyFragment fragment = null;
            Bundle bundle = new Bundle();
            bundle.putString("searchContent", searchContent);
            bundle.putString("searchType", searchType);
            switch (i) {
                case 0:
                    fragment = new CartoonFragment();
                    break;
                case 1:
                    fragment = new AnimationFragment();
                    break;
                case 2:
                    fragment = new TopicFragment();
                    break;
                case 3:
                    fragment = new UserFragment();
                    break;
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions stay below the array length, so the modulo returns the position itself.
            return TAB_TITLES[position % TAB_TITLES.length];
        }
    }
}
