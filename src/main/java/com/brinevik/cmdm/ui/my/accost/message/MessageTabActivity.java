package com.brinevik.cmdm.ui.my.accost.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;
import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.widget.TabView;
import com.brinevik.component.uikit.viewpagerindicator.viewpager.SViewPager;
import com.brinevik.core.log.PrintLog;

/**
 * Three tabs with unread badges. partId chooses the opening tab, 0 to 2.
 */
public class MessageTabActivity extends BaseFragmentActivity {
    @BindView(R.id.backButton)
    ImageView mBackButton;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    SViewPager mSViewPager;
    /**
     * The title order must match the getItem positions and the tab ids 0 to 2. Its length also
     * sets the page count.
     */
    private String tabTitles[] = new String[]{MgdmApplication.getAppContext().getString(R.string.tab_comment_me),
            MgdmApplication.getAppContext().getString(R.string.tab_reply_me),
            MgdmApplication.getAppContext().getString(R.string.tab_received_praise)};
    private Bundle args;
    private int partId = 0;
    private int commentNum = 0;
    private int replyNum = 0;
    private int receivedPraiseNum = 0;

    public static void start(Context context, int partId, int commentNum, int replyNum, int receivedPraiseNum) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putInt("part_id", partId);
        bundle.putInt("comment_num", commentNum);
        bundle.putInt("reply_num", replyNum);
        bundle.putInt("received_praise_num", receivedPraiseNum);
        intent.putExtra("bundle_key", bundle);
        intent.setClass(context, MessageTabActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onPrepare(Bundle bundle) {
        args = getIntent().getBundleExtra("bundle_key");
        // Without the bundle every value stays 0: tab 0 opens and no badges are shown.
        if (args != null) {
            partId = args.getInt("part_id", 0);
            commentNum = args.getInt("comment_num", 0);
            replyNum = args.getInt("reply_num", 0);
            receivedPraiseNum = args.getInt("received_praise_num", 0);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_message_layout;
    }

    @Override
    public void initContent(Bundle bundle) {
        ButterKnife.bind(this);

        setTopBarVisible(false);

        // The pager needs its adapter before setupWithViewPager, because the tabs are created from
        // the adapter's pages.
        setupViewPager();
        setupTabs();
    }

    private void setupTabs() {
        // Counts are reset before the tab views are built, so the opening tab never shows a badge.
        resetCounts();

        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        mTabLayout.setupWithViewPager(mSViewPager);

        // getTabAt is non-null here only because setupWithViewPager created one tab per page.
        mTabLayout.getTabAt(0).setCustomView(createTabView(tabTitles[0], commentNum, 0));
        mTabLayout.getTabAt(1).setCustomView(createTabView(tabTitles[1], replyNum, 1));
        mTabLayout.getTabAt(2).setCustomView(createTabView(tabTitles[2], receivedPraiseNum, 2));

        // Selecting a tab clears its badge and moves the pager to the tab id set in createTabView.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TabView view = (TabView) tab.getCustomView();
                if (view != null) {
                    view.setNumValue(0);
                    mSViewPager.setCurrentItem(view.getTabId());
                    PrintLog.d("devlog", "current id = " + view.getTabId());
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

    // The tab opened first shows no unread badge
    private void resetCounts() {
        // A partId outside 0 to 2 resets no count.
        switch (partId) {
            case 0:
                commentNum = 0;
                break;
            case 1:
                replyNum = 0;
                break;
            case 2:
                receivedPraiseNum = 0;
                break;
        }
    }

    private void setupViewPager() {
        mSViewPager.setCanScroll(true);
        // A limit of 3 keeps all three fragments alive once they have been created.
        mSViewPager.setOffscreenPageLimit(3);
        mSViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        mSViewPager.setCurrentItem(partId);
    }

    private View createTabView(String title, int numValue, int pos) {
        TabView tabView = new TabView(this);

        tabView.setTabText(title);
        tabView.setNumValue(numValue);
        tabView.setTabId(pos);

        return tabView;
    }

    @Override
    public void onViewsReady() {

    }

    @Override
    public void onLoadData() {
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions beyond 2 would give null; getCount keeps positions within 0 to 2.
            BaseLazyFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new CommentMeFragment();
                    break;
                case 1:
                    fragment = new ReplyMeFragment();
                    break;
                case 2:
                    fragment = new ReceivedPraiseFragment();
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
