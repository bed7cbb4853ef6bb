/*
 * Shows a screen with three pages (groups, topics, comments) in a swipeable pager, each with its
 * own tab. Red dots on the topic and comment tabs come from flags in the launch intent's bundle,
 * and each BarStateEvent replaces those flags on the main thread. initContent builds a custom
 * TabView for each tab that carries its tab index. The tab listener and updateRedPoints both find
 * tabs by that index. Selecting the topic or comment tab clears that tab's dot.
 */
package com.brinevik.cmdm.ui.my.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;

import com.brinevik.android.R;
import com.brinevik.cmdm.event.BarStateEvent;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.widget.TabView;
import com.brinevik.component.uikit.viewpagerindicator.viewpager.SViewPager;
import com.brinevik.core.log.PrintLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyGroupTopicActivity extends BaseFragmentActivity {

    /**
     * Dot flags for tab 1 (topics) and tab 2 (comments). They start false, may be set from the
     * intent bundle, and are overwritten by every BarStateEvent.
     */
    private boolean topicRedPoint = false;
    private boolean commentRedPoint = false;

    private TabLayout tabLayout;
    private SViewPager viewPager;

    private ImageView backImage;
    private Bundle groupTopicBundle;

    /**
     * Filled in initContent. Its length of three is the adapter's page count, so getCount depends
     * on initContent having run first.
     */
    private String[] tabTitles = null;

    /**
     * Opens the screen with no dots shown.
     */
    public static void start(Context context) {
        startWithRedPoints(context,false,false);
    }

    /**
     * The keys must match the ones onPrepare reads, and the flags are nested in a bundle under
     * "GroupTopicBundle". Neither start method sets "TAB_NUM", so the screen opens on page 0.
     */
    public static void startWithRedPoints(Context context, boolean isShowTopicRedPoint,boolean isShowCommentRedPoint) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsShowTopicRedPoint",isShowTopicRedPoint);
        bundle.putBoolean("IsShowCommentRedPoint",isShowCommentRedPoint);
        Intent intent = new Intent();
        intent.putExtra("GroupTopicBundle",bundle);
        intent.setClass(context, MyGroupTopicActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        // If the bundle is missing, both flags stay false.
        groupTopicBundle = getIntent().getBundleExtra("GroupTopicBundle");
        if(groupTopicBundle!=null){
            topicRedPoint = groupTopicBundle.getBoolean("IsShowTopicRedPoint");
            commentRedPoint = groupTopicBundle.getBoolean("IsShowCommentRedPoint");
        }
        // Unregistered in onDestroy. An event can arrive before the tabs exist, which is why
        // updateRedPoints checks for null.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so updateRedPoints can touch the tab views directly. Both flags are
     * replaced by the event's values, not merged with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserCenterEvent(BarStateEvent event) {
        PrintLog.e("lodz","onUserCenterEvent");
        topicRedPoint = event.isShowTopicRedPoint();
        commentRedPoint = event.isShowCommentRedPoint();
        updateRedPoints();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_group_topic_layout;
    }

    @Override
    public void initContent(Bundle saveInstance) {
        tabTitles = new String[]{getResources().getString(R.string.group_name), getResources().getString(R.string.topic_name)
                , getResources().getString(R.string.comment_name)};
        setTopBarVisible(false);
        backImage = (ImageView) findViewById(R.id.mygroup_back);
        tabLayout = (TabLayout) findViewById(R.id.group_topic_tabLayout);
        viewPager = (SViewPager) findViewById(R.id.group_topic_viewPager);
        viewPager.setCanScroll(true);

        // With only three pages, a limit of 3 keeps every page's fragment alive once it has been
        // created.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page. It must follow setAdapter so that
        // getTabAt(0) to getTabAt(2) below return tabs.
        tabLayout.setupWithViewPager(viewPager);

        // Each tab's id equals its index. The listener and updateRedPoints rely on this, and the
        // groups tab is never given a dot.
        tabLayout.getTabAt(0).setCustomView(createTabView(tabTitles[0], false, 0));
        tabLayout.getTabAt(1).setCustomView(createTabView(tabTitles[1], topicRedPoint, 1));
        tabLayout.getTabAt(2).setCustomView(createTabView(tabTitles[2], commentRedPoint, 2));

        // "TAB_NUM" is read from the intent itself, not from the nested bundle. If it is absent,
        // the first page is shown.
        int tabNum = getIntent().getIntExtra("TAB_NUM", 0);
        viewPager.setCurrentItem(tabNum);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TabView tabView = (TabView) tab.getCustomView();
                if (tabView != null) {
                    // Only the view's dot is cleared. topicRedPoint and commentRedPoint keep their
                    // values until the next BarStateEvent.
                    if (tabView.getTabId() == 1 || tabView.getTabId() == 2) {
                        tabView.setRedPoint(false);
                    }
                    // Moves the pager to the page matching the tab id, which keeps the pager in
                    // step with the selected tab.
                    viewPager.setCurrentItem(tabView.getTabId());
                    PrintLog.d("lodz","current id = "+tabView.getTabId());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private View createTabView(String title, boolean isShowRedPoint, int tabId) {
        TabView tabView = new TabView(MyGroupTopicActivity.this);
        tabView.setTabText(title);
        tabView.setRedPoint(isShowRedPoint);
        tabView.setTabId(tabId);
        return tabView;
    }

    // Refreshes the red points on the topic and comment tabs
    private void updateRedPoints() {

        // Returns without doing anything if an event arrives before initContent has built the
        // tabs.
        if (tabLayout == null || tabLayout.getTabAt(1) == null || tabLayout.getTabAt(2) == null) {
            return;
        }
        TabView topicTabView = (TabView) tabLayout.getTabAt(1).getCustomView();
        if (topicTabView != null){
            topicTabView.setRedPoint(topicRedPoint);
        }
        TabView commentTabView = (TabView) tabLayout.getTabAt(2).getCustomView();
        if (commentTabView != null){
            commentTabView.setRedPoint(commentRedPoint);
        }

    }

    @Override
    public void onViewsReady() {

    }

    @Override
    public void onLoadData() {
        // The back image closes the screen. Its listener exists only once onLoadData has run.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Pages are fixed by position: 0 is the groups fragment, 1 the topics fragment and 2 the
     * comments fragment, matching the tab ids. FragmentPagerAdapter calls getItem only when it
     * holds no fragment for that position.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseLazyFragment fragment = null;
            switch (position) {
                case 0:

                    fragment = new MyGroupFragment();
                    break;

                case 1:

                    fragment = new MyTopicFragment();
                    break;
                case 2:
                    fragment = new MyCommentFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }

}
