/*
 * Shows a vote tab and an award tab for one opus in a ViewPager, with two tab buttons and a
 * container tap that closes the screen. onPrepare cuts the pager to one page and picks the start
 * tab when the opus cannot vote or cannot award. initContent hides the unavailable tab button and
 * installs the pager adapter, and onViewsReady selects the start tab. A page-change listener keeps
 * the tab highlight matching the visible page. The screen finishes on every resume that finds the
 * user logged out.
 */
package com.brinevik.cmdm.ui.monthly;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.detail.OpusDetail;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;

/**
 * 投票&打赏
 *
 */
public class VoteAndAwardActivity extends BaseFragmentActivity {
    public static void start(Context context,
                             OpusDetail opusDetail, int tabIndex) {
        Intent intent = new Intent(context, VoteAndAwardActivity.class);
        intent.putExtra("opus_detail", opusDetail);
        intent.putExtra("tab_index", tabIndex);
        context.startActivity(intent);
    }

    @BindView(R.id.voteLayout)
    View voteLayout;
    @BindView(R.id.awardLayout)
    View awardLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @OnClick(R.id.voteLayout)
    void voteLayoutClick() {
        selectTab(0);
    }

    @OnClick(R.id.awardLayout)
    void awardLayoutClick() {
        selectTab(1);
    }

    @OnClick(R.id.container_layout)
    void containerLayoutClick() {
        closeWithTransition();
    }

    private OpusDetail opusDetail;
    private int pageCount = 2;
    private int tabIndex = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the screen closes if the user logged out while it was in the
        // background.
        if (!UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the page-change listener added in initContent so it no longer calls into this
        // destroyed activity.
        viewPager.clearOnPageChangeListeners();
    }

    @Override
    protected boolean isWindowBackgroundKept() {
        return true;
    }

    @Override
    protected void onPrepare(Bundle extras) {
        Bundle bundle = getIntent().getExtras();
        opusDetail = (OpusDetail) bundle.getSerializable("opus_detail");
        tabIndex = bundle.getInt("tab_index", 0);
        // Vote-only opus: one page, and tabIndex 1 only drives the award highlight. If neither
        // voting nor awarding is allowed, the second check wins, leaving tabIndex 0 and one page.
        if (!opusDetail.canVote()) {
            pageCount = 1;
            tabIndex = 1;
        }
        if (!opusDetail.canAward()) {
            pageCount = 1;
            tabIndex = 0;
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_vote_and_award;
    }

    @Override
    public void initContent(Bundle extras) {
        setTopBarVisible(false);
        ButterKnife.bind(this);
        if (!opusDetail.canVote()) {
            voteLayout.setVisibility(View.GONE);
        }
        if (!opusDetail.canAward()) {
            awardLayout.setVisibility(View.GONE);
        }
        // With a single page the adapter's only position is 0, which getItem fills with the award
        // fragment when the opus cannot vote.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onViewsReady() {
        selectTab(tabIndex);
        updateTabSelection(tabIndex);
    }

    @Override
    public void onLoadData() {
    }

    private void selectTab(int index) {
        // With one page, position 0 is the only page, so setCurrentItem is skipped; tabIndex then
        // affects only the highlight.
        if (pageCount > 1) {
            viewPager.setCurrentItem(index);
        }
    }

    private void updateTabSelection(int index) {
        // Index 0 highlights the vote button and any other index highlights the award button.
        if (index == 0) {
            voteLayout.setSelected(true);
            awardLayout.setSelected(false);
        } else {
            voteLayout.setSelected(false);
            awardLayout.setSelected(true);
        }
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null for positions other than 0 and 1, which the pager does not request
            // because getCount never exceeds 2.
            BaseLazyFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = opusDetail.canVote() ? VoteMonthlyTicketFragment.newInstance(opusDetail)
                            : AwardOpusFragment.newInstance(opusDetail);
                    break;
                case 1:
                    fragment = AwardOpusFragment.newInstance(opusDetail);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }
}
