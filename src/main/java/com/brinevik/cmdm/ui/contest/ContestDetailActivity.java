/*
 * Shows one contest: a collapsing header with name, player count, sign-up button and circle link,
 * above tabs holding the contest's fragments. The static start helpers put the contest id and
 * optional player id into the intent, onPrepare reads them back, and initContent finds the header
 * views and sets up the toolbar. Loading runs through loadContestDetail, which requests the detail
 * from ContestApiService, binds the header, and only then builds the pager, since the adapter
 * reads the loaded contestDetail. Failures show an error state whose reload listener repeats the
 * same request.
 */
package com.brinevik.cmdm.ui.contest;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.contest.ContestApiService;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.contest.ContestDetail;
import com.brinevik.cmdm.entity.contest.ContestDetailBean;
import com.brinevik.cmdm.entity.detail.topic.PicInfo;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.groups.GroupDetailActivity;
import com.brinevik.cmdm.ui.guide.GuidePopup;
import com.brinevik.cmdm.ui.inbuilt.InBuiltBrowserLauncher;
import com.brinevik.cmdm.util.VersionChecker;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.NumberUtil;
import com.brinevik.core.utils.ScreenUtils;

import java.util.List;

public class ContestDetailActivity extends BaseFragmentActivity {

    /**
     * Opens the screen without a player id, which onPrepare then reads as 0.
     */
    public static void start(Context context, String contestId) {

        Intent intent = new Intent(context, ContestDetailActivity.class);
        intent.putExtra("contest_id", contestId);
        context.startActivity(intent);
    }

    /**
     * Passes a player id that goes to the detail request and to the detail tab fragment.
     */
    public static void start(Context context, String contestId, int playerId) {

        Intent intent = new Intent(context, ContestDetailActivity.class);
        intent.putExtra("contest_id", contestId);
        intent.putExtra("player_id", playerId);
        context.startActivity(intent);
    }

    /**
     * Shows the comment label and opens the contest circle when tapped; hidden when the contest
     * has no circle id.
     */
    private TextView commentCountView;

    /**
     * Retrofit-style service built in onPrepare, before any load runs.
     */
    private ContestApiService apiService;

    private String contestId;
    /**
     * Defaults to 0 when the intent carries no player_id extra.
     */
    private int playerId;

    private TextView contestNameView;
    private TextView playerCountView;
    private Button joinButton;
    private ImageView bgImageView;


    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        // Built before the extras are read, so the service exists even when loadContestDetail goes
        // straight to the no-data state.
        apiService = ApiServiceManager.create(ContestApiService.class);
        Bundle bundle = getIntent().getExtras();
        // Without extras contestId stays null, and loadContestDetail then shows the no-data
        // state.
        if (bundle != null) {
            contestId = bundle.getString("contest_id");
            playerId = bundle.getInt("player_id", 0);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_contest_detail;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // The base top bar is hidden because this screen sets its own Toolbar as the action bar in
        // initTopBar.
        setTopBarVisible(false);
        initTopBar();
        commentCountView = (TextView) findViewById(R.id.contest_comment_count_text_view);
        contestNameView = (TextView) findViewById(R.id.contest_name_text_view);
        playerCountView = (TextView) findViewById(R.id.contest_player_count_text_view);
        joinButton = (Button) findViewById(R.id.contest_join_button);
        bgImageView = (ImageView) findViewById(R.id.contest_bg_image_view);
    }

    private RelativeLayout headerLayout;
    private float toolbarHeight;

    private void initTopBar() {
        headerLayout = (RelativeLayout) findViewById(R.id.header_content_relalayout);
        //获取系统默认的高度
        TypedArray actionbarSizeTypedArray = obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        // Reads the theme's actionBarSize in pixels, falling back to 0 when the theme does not
        // define it.
        toolbarHeight = actionbarSizeTypedArray.getDimension(0, 0);
        // The TypedArray goes back to the framework pool here and must not be read afterwards.
        actionbarSizeTypedArray.recycle();
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        assert appBarLayout != null;
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when fully expanded and grows negative while collapsing, so
                // alpha falls from 1 toward 0.
                float startHeight = DensityUtils.dp2px(activity, 200);
                //总的需要移动的距离
                float totalHeight = startHeight - toolbarHeight + verticalOffset;
                //需要从完全透明 -> -totalHeight
                float totalDiff = startHeight - toolbarHeight;
                // Example with a 600 px header and a 168 px toolbar: the difference is 432, offset
                // 0 gives alpha 1, offset -216 gives 0.5 and offset -432 gives 0.
                float alpha = totalHeight / totalDiff;
                headerLayout.setAlpha(alpha);
            }
        });

        // On API 21 and up the app bar height becomes 200dp plus the status bar height, changed in
        // the existing LayoutParams object.
        if (Build.VERSION.SDK_INT >= 21) {
            ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = DensityUtils.dp2px(activity, 200) + ScreenUtils.getStatusHeight(activity);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.selector_btn_back);
        // Title text stays hidden so the header views carry the contest name.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The collapsing layout may be missing from the layout, hence the null check; its own
        // title is also disabled.
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.group_detail_toolbar_layout);
        if (collapsingToolbarLayout != null) {
            collapsingToolbarLayout.setCollapsedTitleGravity(Gravity.CENTER_HORIZONTAL);
            collapsingToolbarLayout.setTitleEnabled(false);
        }
    }

    @Override
    public void onViewsReady() {

        // All loading goes through loadContestDetail, which is also the retry handler. onLoadData
        // is left empty.
        loadContestDetail();
    }

    @Override
    public void onLoadData() {

    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadContestDetail();
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Back in the toolbar closes with the screen's transition, and the item still goes
                // on to the superclass.
                closeWithTransition();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stays null until a successful response; the pager and the detail tab fragment read it.
     */
    private ContestDetail contestDetail;

    private void initContentView() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.group_detail_tabs);
        tabLayout.setTabTextColors(ContextCompat.getColor(activity, R.color.frame_color_5a5a5a), ContextCompat.getColor(activity, com.melvenia.loginlib.R.color.colorPrimary));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);


        ViewPager viewPager = (ViewPager) findViewById(R.id.fragment_group_viewPager);
        // The extra detail tab appears only when a detail was loaded and its showDivisionTab() is
        // true; otherwise only the introduction tab is shown.
        viewPager.setAdapter(new ContestPagerAdapter(getSupportFragmentManager(), contestDetail != null && contestDetail.showDivisionTab()));
        tabLayout.setupWithViewPager(viewPager);
    }

    private void loadContestDetail() {
        // An empty id means there is nothing to request.
        if (TextUtils.isEmpty(contestId)) {
            showNoData();
        } else {
            // Shows the progress state until the subscriber switches to content, failure or API
            // error.
            showProgress2();
            apiService.contestDetail(contestId, playerId)
                    .subscribe(new ProgressSubscriber() {
                        @Override
                        protected void onNext(Object data, int what) {
                            // Unchecked cast; the subscriber hands over the raw response object.
                            ResponseBean<ContestDetailBean> result = (ResponseBean<ContestDetailBean>) data;
                            handleResponse(result, what);
                        }

                        @Override
                        protected void onError(AppException e, int state, int what) {
                            // Transport and request errors show the failure view, whose reload
                            // listener runs this method again.
                            showFailure(e);
                        }

                        protected void handleResponse(ResponseBean<ContestDetailBean> result, int stateId) {
                            // A null response or one reporting no success shows the API error
                            // state instead of content.
                            if (result != null && result.isSuccess()) {
                                showContent();
                                // Assigned before initContentView, which sizes its tabs from this
                                // value.
                                contestDetail = result.getResult().getContestDetail();

                                bindContestDetail(contestDetail);

                                // Runs on every successful load, so each reload sets a new adapter
                                // on the ViewPager.
                                initContentView();

                                // Shows the guide popup for this screen when VersionChecker
                                // reports the key CONTEST_DETAIL as outdated.
                                if (VersionChecker.isVersionOutdated("CONTEST_DETAIL")) {
                                    GuidePopup.show(activity, "CONTEST_DETAIL");
                                }

                            } else {
                                showApiError();
                            }
                        }
                    });
        }

    }


    /**
     * A null detail leaves every header view as the layout defines it.
     */
    private void bindContestDetail(final ContestDetail data) {
        if (data != null) {
            contestNameView.setText(data.getContestName());
            // The player count is formatted by NumberUtil before it fills the contest_player_count
            // string.
            playerCountView.setText(getString(R.string.contest_player_count, NumberUtil.formatNumber(data.getPlayerNum())));
            commentCountView.setText(getString(R.string.contest_comment_count));
            // Without a sign-up URL the join button is removed; its click listener below is still
            // set.
            if (TextUtils.isEmpty(data.getSignupUrl())) {
                joinButton.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(data.getContestCircleId())) {
                commentCountView.setVisibility(View.GONE);
            }

            List<PicInfo> bannerImgList = data.getBannerImgList();
            // Only the first banner image becomes the header background; an empty or null list
            // leaves the background unchanged.
            if (bannerImgList != null && !bannerImgList.isEmpty()) {
                PicInfo picInfo = bannerImgList.get(0);
                ImageLoader.with(bgImageView).load(picInfo.getViewUrl()).into();
            }

            joinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSignupUrl(data.getSignupUrl());
                }
            });
            commentCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openContestCircle(data.getContestCircleId());
                }
            });
        }
    }



    private void openSignupUrl(String url) {
        InBuiltBrowserLauncher.launchUrl(activity, "", url);
    }

    private void openContestCircle(String contestCircleId) {
        // The circle id arrives as a String and is converted with Integer.valueOf for the group
        // screen.
        GroupDetailActivity.start(activity, Integer.valueOf(contestCircleId));

    }


    /**
     * Holds either one tab, the introduction, or two, detail then introduction, fixed when the
     * adapter is built.
     */
    private class ContestPagerAdapter extends FragmentPagerAdapter {
        private String[] titles;

        public ContestPagerAdapter(FragmentManager fm, boolean showDivisionTab) {
            super(fm);
            if (showDivisionTab) {
                titles = new String[]{getString(R.string.contest_detail),
                        getString(R.string.contest_introduce)};
            } else {
                titles = new String[]{getString(R.string.contest_introduce)};
            }
        }

        @Override
        public Fragment getItem(int position) {
            BaseLazyFragment fragment = null;
            // With one tab every position gets the introduction fragment, so the switch below is
            // used only in the two-tab case.
            if (titles.length == 1) {
                fragment = ContestIntroduceFragment.newInstance(contestId);
            } else {
                switch (position) {
                    case 0:
                        // The detail tab gets the already loaded contest object instead of
                        // fetching it again.
                        fragment = ContestDetailFragment.newInstance(contestDetail, playerId);
                        break;
                    case 1:
                        fragment = ContestIntroduceFragment.newInstance(contestId);
                        break;
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index in range; with two titles, position 3 gives index 1.
            return titles[position % titles.length];
        }
    }

}
