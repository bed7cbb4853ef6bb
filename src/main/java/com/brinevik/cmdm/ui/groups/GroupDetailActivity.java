/*
 * Shows one circle's detail screen: a collapsing header with the circle's name, member and
 * popularity counts, slogan and blurred icon, above a tabbed pager of topic, hot, atlas and
 * comment pages. The circle id arrives as an intent extra. initContent builds the header and tabs,
 * onViewsReady fetches the circle detail, and bindCircle fills the header and drops the tabs the
 * circle has no content for. tabTitles is shared by the TabLayout and GroupPagerAdapter, so a tab
 * and its page are removed together. Join, quit and new topics go through login proxying and
 * GroupRequester; membership changes are posted on EventBus, and topic, comment and praise events
 * raise the shown popularity.
 */
package com.brinevik.cmdm.ui.groups;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.groups.GroupParams;
import com.brinevik.cmdm.apiservice.groups.GroupRequester;
import com.brinevik.cmdm.event.GroupNotifyEvent;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.groups.CircleInfo;
import com.brinevik.cmdm.entity.groups.GroupContestInfo;
import com.brinevik.cmdm.entity.groups.GroupItem;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.my.usergrowth.dialog.UserGrowthDialogActivity;
import com.brinevik.component.uikit.dialog.DialogBuilder;
import com.brinevik.component.uikit.viewpagerindicator.fragment.LazyFragment;
import com.brinevik.component.uikit.widgets.fab.FloatingActionButton;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.ListUtil;
import com.brinevik.core.utils.NumberUtil;
import com.brinevik.core.utils.ScreenUtils;
import com.brinevik.core.utils.ToastUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 圈子详情首页展示
 */
public class GroupDetailActivity extends BaseFragmentActivity {
    /**
     * Its page count and titles come from tabTitles, so bindCircle calls notifyDataSetChanged on
     * it after it shortens that list.
     */
    private GroupPagerAdapter pagerAdapter;
    /**
     * The most recently fetched circle detail. It is null until a detail request succeeds, and the
     * button handlers, getFirstContest, getItem and the event handler all read it.
     */
    private CircleInfo circleInfo;
    private RelativeLayout toolbarBg;
    private View backButton,animationButton,comicButton;
    //圈子发帖
    private FloatingActionButton createTopicButton;
    /**
     * Hidden at startup and again whenever a tab other than position 3 is selected; it is never
     * made visible here.
     */
    public View commentLayout;
    /**
     * Taken from the "circleId" extra and 0 when the extra is missing; with 0, onViewsReady skips
     * the detail request.
     */
    private int circleId;
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBar;
    private TextView toolbarTitle;
    private TextView memberText;
    private TextView popularText;
    private TextView descText;
    private Button joinButton;
    private ImageView iconView;
    private ImageView bgView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * App bar height in pixels: 230dp, plus the status bar height on API 21 and later. It is also
     * the numerator of the background blur factor.
     */
    private int headerHeight;
    /**
     * Tab titles in tab order. After bindCircle removes entries, the remaining indexes shift, and
     * getItem reads circleInfo to tell which page a position now holds.
     */
    private List<String> tabTitles=null;
    /**
     * Read in pixels from the theme in initContent; it falls back to 0 when the attribute is
     * absent.
     */
    private float actionBarSize; // toolbar标题高度


    /**
     * Starts the screen without adding any intent flags.
     */
    public static void start(Context context,int circleId) {
        start(context,circleId,false);
    }

    /**
     * With clearTop true, the intent gets FLAG_ACTIVITY_NEW_TASK. The id travels under the
     * "circleId" key that initContent reads back.
     */
    public static void start(Context context,int circleId, boolean clearTop) {
        Intent intent = new Intent(context,GroupDetailActivity.class);
        if (clearTop) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("circleId",circleId);
        context.startActivity(intent);
    }

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        // Registered here so onGroupNotifyEvent receives events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_group_detail;
    }


    @Override
    public void initContent(Bundle savedInstanceState) {
        setTopBarVisible(false);
        circleId = getIntent().getIntExtra("circleId", 0);
        StaticsticsManager.getInstance().circleVisitEvent(this,circleId,"01","");
        // The TypedArray is recycled straight after the single dimension is read, because obtained
        // attribute arrays must be returned to the system.
        TypedArray styledAttributes = obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        actionBarSize = styledAttributes.getDimension(0,0);
        styledAttributes.recycle();
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        appBar = findViewById(R.id.app_bar);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Recomputed on every offset change, and it shadows the field, so it never
                // includes the status bar height. The alpha is (H - A + offset) / (H - A).
                // Example: H = 690px and A = 168px give a range of 522. An offset of 0 gives alpha
                // 1, an offset of -261 gives 0.5, and an offset of -522 gives 0.
                float headerHeight = DensityUtils.dp2px(GroupDetailActivity.this.activity,230);
                float offsetAlpha=(headerHeight-actionBarSize+verticalOffset)/(headerHeight-actionBarSize);
                toolbarBg.setAlpha(offsetAlpha);
            }
        });
        // On API levels below 21 the layout params are left alone and only the field gets 230dp.
        headerHeight = DensityUtils.dp2px(activity, 230);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup.LayoutParams layoutParams = appBar.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // For example, 690px for 230dp plus a 72px status bar gives a 762px app bar.
            headerHeight = DensityUtils.dp2px(activity, 230)+ ScreenUtils.getStatusHeight(activity);
            layoutParams.height = headerHeight;
        }

        // initTabs runs before createTopicButton and commentLayout are looked up. This works
        // because the first tab is selected before the selection listener is attached, so the
        // listener does not fire during setup.
        initViews();
        initTabs();
        createTopicButton = findViewById(R.id.create_topic_btn);
        commentLayout = findViewById(R.id.topic_detail_comment_layout);
        commentLayout.setVisibility(View.GONE);
        backButton = findViewById(R.id.back_id);
        animationButton = findViewById(R.id.action_animation);
        comicButton = findViewById(R.id.action_comic);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field makes bindCircle return early if a detail response arrives after the
        // screen is destroyed.
        tabLayout = null;
        EventBus.getDefault().unregister(this);
        app.removeActivity(this);
    }

    /**
     * 初始化Tab
     */
    private void initTabs() {
        tabLayout = findViewById(R.id.group_detail_tabs);

        // Titles for positions 0 to 3. bindCircle may later remove position 3 and/or position 2.
        tabTitles = new LinkedList<String>();
        tabTitles.add("最新");
        tabTitles.add("热门");
        tabTitles.add("图集");
        tabTitles.add("评论");
        tabLayout.setTabTextColors(getResources().getColor(R.color.frame_color_5a5a5a), getResources().getColor(com.melvenia.loginlib.R.color.colorPrimary));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        // The first tab is selected before any listener exists, so no page switch or visibility
        // change happens here.
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(0)), true);
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(2)));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(3)));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab taps drive the pager. The create-topic button shows only on positions 0 and
                // 1, the two GroupDetailFragment pages.
                viewPager.setCurrentItem(tab.getPosition());

                if (tab.getPosition() == 0 || tab.getPosition() == 1) {
                    createTopicButton.setVisibility(View.VISIBLE);
                } else {
                    createTopicButton.setVisibility(View.GONE);
                }

                // Only position 3 leaves the comment layout's visibility as it is; every other
                // position hides it.
                if (tab.getPosition() != 3) {
                    commentLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int tabPosition = tab.getPosition();
                // This relies on the fragment manager's list being in the same order as the tabs.
                // Only a GroupDetailFragment scrolls back to the top on reselect; the atlas and
                // comment pages ignore it.
                if (getSupportFragmentManager().getFragments().get(tabPosition) instanceof GroupDetailFragment) {
                    ((GroupDetailFragment) getSupportFragmentManager().getFragments().get(tabPosition)).scrollToTop();
                }
            }
        });

        viewPager = findViewById(R.id.fragment_group_viewPager);
        pagerAdapter = new GroupPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps up to three pages on each side alive, so all four pages stay created
        // once built.
        viewPager.setOffscreenPageLimit(3);
        // Swipes in the pager update the selected tab, while the tab listener above moves the
        // pager on taps, keeping the two in step both ways.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    /**
     * 初始化内容界面
     */
    private void initViews() {
        Toolbar toolbar = findViewById(R.id.group_detail_toolbar);
        toolbarTitle = toolbar.findViewById(R.id.group_toolbar_title);
        // The default title is turned off because the circle name is shown in toolbarTitle
        // instead.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.group_detail_toolbar_layout);
        if (collapsingToolbarLayout != null) {
            collapsingToolbarLayout.setCollapsedTitleGravity(Gravity.CENTER_HORIZONTAL);
            // The collapsing layout's own title is disabled for the same reason, so only the
            // custom toolbar title shows.
            collapsingToolbarLayout.setTitleEnabled(false);
        }
        toolbarBg = findViewById(R.id.toolbar_bg);
        memberText = findViewById(R.id.group_detail_member);
        popularText = findViewById(R.id.group_detail_popular);
        descText = findViewById(R.id.group_detail_desc);
        joinButton = findViewById(R.id.group_detail_join);
        iconView = findViewById(R.id.group_detail_icon);
        bgView = findViewById(R.id.group_detail_bg);
        // Raised so the join button draws above its siblings in the header.
        joinButton.bringToFront();
    }


    @Override
    public void onViewsReady() {
        // Without a circle id no request is sent, and the screen stays in whatever state the base
        // class leaves it.
        if(circleId!=0) {
            loadCircle(circleId);
        }
    }

    /**
     * Shows progress, then ends in exactly one of three states: content when a circle came back,
     * no-data when the result was null, or an error message on failure. createReloadListener calls
     * this again.
     */
    private void loadCircle(int circleId) {
        showProgress2();
        GroupRequester requester = new GroupRequester(this);
        HashMap<String, Object> params = GroupParams.buildCircleDetailParams(circleId);
        requester.loadCircleDetail(params, new RequestListener() {
            @Override
            public void onSuccess(ResponseBean data) {
                // The response wraps a BaseBean whose own result is the CircleInfo; both casts
                // assume that shape.
                BaseBean baseBean = (BaseBean) data.getResult();
                circleInfo = (CircleInfo) baseBean.getResult();
                if (circleInfo != null) {
                    bindCircle(circleInfo);
                    showContent();
                } else {
                    showNoData();
                }

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                showErrorMessage(R.string.exception_fail_net_msg);
            }
        });
    }

    /**
     * A silent reload used by the create-topic flow. It shows no progress or content states and
     * ignores failures.
     */
    private void loadCircleForTopic(int circleId) {
        GroupRequester requester = new GroupRequester(this);
        HashMap<String, Object> params = GroupParams.buildCircleDetailParams(circleId);
        requester.loadCircleDetail(params, new RequestListener() {
            @Override
            public void onSuccess(ResponseBean data) {
                BaseBean baseBean = (BaseBean) data.getResult();
                circleInfo = (CircleInfo) baseBean.getResult();
                if (circleInfo != null) {
                    // The field has just been replaced, so openCreateTopic checks membership
                    // against the fresh data before the header is rebound.
                    openCreateTopic();
                    bindCircle(circleInfo);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
    }

    private void bindCircle(final CircleInfo circleInfo) {
        // A null tabLayout means the screen was destroyed, so a late response changes nothing.
        if (tabLayout == null || circleInfo == null) {
            return;
        }
        if (circleInfo != null && circleInfo.getCircleInfo() != null) {
            // TextUtils.isEmpty treats null and "" alike. Without a hwOpusId the last tab
            // (comments) is dropped, e.g. 4 tabs become 3.
            if (TextUtils.isEmpty(circleInfo.getCircleInfo().getHwOpusId())) {
                tabTitles.remove(tabTitles.size() - 1);
                tabLayout.removeTabAt(tabLayout.getTabCount() - 1);
                pagerAdapter.notifyDataSetChanged();
            }
            // 影藏精选图集
            if (!circleInfo.getCircleInfo().IsShowPicColl()) {
                // Removes position 2. If the comment tab is still present, it moves to position 2,
                // which is why getItem builds a comment page there when IsShowPicColl is false. If
                // both removals happen, only positions 0 and 1 remain.
                tabTitles.remove(2);
                tabLayout.removeTabAt(2);
                pagerAdapter.notifyDataSetChanged();
            }
            // Type 2 keeps the comic button and type 4 the animation button. Both the circle's own
            // opus type and its same-name opus type are checked, so a button is hidden only when
            // neither matches.
            GroupItem groupItem = circleInfo.getCircleInfo();
            // 漫画
            if (groupItem.getOpusType() != 2 && groupItem.getSameNameOpusType() != 2) {
                comicButton.setVisibility(View.GONE);
            }
            // 动画
            if (groupItem.getOpusType() != 4 && groupItem.getSameNameOpusType() != 4) {
                animationButton.setVisibility(View.GONE);
            }

            toolbarTitle.setText(circleInfo.getCircleInfo().getName());
            memberText.setText(NumberUtil.formatNumber(circleInfo.getCircleInfo().getMemberTotal()));
            popularText.setText(NumberUtil.formatNumber(circleInfo.getCircleInfo().getPopularityTotal()));
            descText.setText(circleInfo.getCircleInfo().getSlogan());
            // A logged-out user always sees the join label, whatever isJoined says.
            if (UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()) {
                if (circleInfo.getCircleInfo().isJoined()) {
                    joinButton.setText(getResources().getString(R.string.group_detail_exit));
                } else {
                    joinButton.setText(getResources().getString(R.string.group_detail_join));
                }
            } else {
                joinButton.setText(getResources().getString(R.string.group_detail_join));
            }

            // The listener holds the GroupItem bound here. changeMembership and joinAfterLogin
            // flip isJoined on that same object, so the next click sees the updated state.
            joinButton.setOnClickListener(new View.OnClickListener() {
                /**
                 * 判断用户交否登录
                 * 未登录 弹出登录界面
                 * 已登录
                 * 1) 没有加过圈子 加过圈子
                 * 2)加过圈子 退出
                 */
                @Override
                public void onClick(View v) {
                    if (UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()) {// 用户已经登录,判断是否存在小圈子
                        if (circleInfo.getCircleInfo().isJoined()) {
                            showExitDialog(joinButton, circleInfo.getCircleInfo());
                        } else {
                            changeMembership(joinButton, circleInfo.getCircleInfo(), 1);
                        }
                    } else {
                        LoginProxyAction.create(GroupDetailActivity.this)
                                .setLoginCall(new LoginCallback() {
                                    @Override
                                    public void doAction(boolean isLoginAction) {
                                        // After a login through this path the circle is fetched
                                        // again, and the join (flag 1) is sent only when the user
                                        // is not already a member.
                                        joinAfterLogin(joinButton, circleInfo.getCircleInfo());
                                    }
                                })
                                .execute();
                    }
                }
            });

            // Without an icon, both the blurred background and the icon view keep their previous
            // images.
            if (!TextUtils.isEmpty(circleInfo.getCircleInfo().getIcon())) {
                //gaussian background blur
                float factor = (float) headerHeight / (float)ScreenUtils.getScreenWidth(this);
                ImageLoader.with(this)
                        .load(circleInfo.getCircleInfo().getIcon())
                        .blur(10, 1f, factor)
                        .into(bgView);
                ImageLoader.with(this).load(circleInfo.getCircleInfo().getIcon()).into(iconView);
            }
        }
    }

    /**
     * Returns the first contest of the loaded circle, or null when the list is null or empty. It
     * dereferences circleInfo, so it needs a loaded circle.
     */
    private GroupContestInfo getFirstContest() {
        GroupContestInfo firstContest = null;
        List<GroupContestInfo> contestInfos = circleInfo.getCircleInfo().getContestList();
        if (contestInfos != null && !contestInfos.isEmpty()) {
            firstContest = contestInfos.get(0);
        }
        return firstContest;
    }

    /**
     * 退出圈子确认对话框
     */
    private void showExitDialog(final Button button, final GroupItem item) {
        // Confirmation before quitting. The negative button only closes the dialog, while the
        // positive button closes it and sends the quit request.
        DialogBuilder.create(this).setTitle(R.string.cartoon_confirm_button)
                .setNegativeButton(R.string.group_dialog_cancel_msg, new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                })
                .setPositiveButton(R.string.group_dialog_exit_msg, new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Flag 0 asks the server to quit. The UI changes only after the server
                        // reports success.
                        changeMembership(button, item, 0);
                    }
                })
                .setMessage(R.string.exit_group_dialog)
                .setCancelable(false, true)
                .show();
    }

    /**
     * 加入或退出圈子
     * @param item 当前圈子信息
     * @param flag 1 加入, 0 退出
     */
    private void changeMembership(final Button button, final GroupItem item, final int flag) {
        // A shared handler for join and quit. Local state changes only when the response reports
        // success; otherwise the server's user message is shown.
        GroupRequester requester = new GroupRequester(this);
        HashMap<String, Object> params = GroupParams.buildJoinQuitParams(item.getCircleId(), flag);
        requester.joinOrQuitCircle(params, new RequestListener() {
            @Override
            public void onSuccess(ResponseBean data) {
                if (data.isSuccess()) {
                    // Records the follow change under the item's circle id as a string before the
                    // local state is updated.
                    trackFollowEvent(item.getCircleId() + "", flag);
                    if (flag == 1) {
                        item.setIsJoined(1);
                        button.setText(GroupDetailActivity.this.getResources().getString(R.string.group_detail_exit));
                        // The count is adjusted locally rather than refetched, e.g. 99 members
                        // shows as 100 after a join and goes back to 99 after a quit.
                        item.setMemberTotal(item.getMemberTotal() + 1);
                        memberText.setText(NumberUtil.formatNumber(item.getMemberTotal()));
                        List growthResultInfos = data.getUgResponseList();
                        // Growth prize dialogs are shown only for a join, and only when the
                        // response carries a non-empty list.
                        if (!ListUtil.isEmpty(growthResultInfos)) {
                            if (activity != null) {
                                UserGrowthDialogActivity.showPrizeDialogs(growthResultInfos);
                            }
                        }
                    } else {
                        item.setIsJoined(0);
                        button.setText(GroupDetailActivity.this.getResources().getString(R.string.group_detail_join));
                        item.setMemberTotal(item.getMemberTotal() - 1);
                        memberText.setText(NumberUtil.formatNumber(item.getMemberTotal()));
                    }
                    //发送通知消息
                    GroupNotifyEvent groupNotifyEvent = new GroupNotifyEvent(GroupNotifyEvent.EventType.JOIN_EXIT);
                    // The event carries the activity's circleId and the item's new joined state.
                    // This activity's own subscriber does not handle JOIN_EXIT.
                    groupNotifyEvent.setGroupId(circleId);
                    groupNotifyEvent.setState(item.getIsJoined());
                    EventBus.getDefault().post(groupNotifyEvent);
                } else {
                    // A response that arrived but reports no success leaves the button, count and
                    // joined flag unchanged.
                    ToastUtils.showShort(data.getShowUserMsg());
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }
    /**
     * Fetches the circle again by the activity's circleId rather than trusting the item bound
     * before login.
     */
    private void joinAfterLogin(final Button button, final GroupItem item) {
        GroupRequester requester = new GroupRequester(this);
        HashMap<String, Object> params = GroupParams.buildCircleDetailParams(circleId);
        requester.loadCircleDetail(params, new RequestListener() {
            @Override
            public void onSuccess(ResponseBean data) {
                BaseBean baseBean = (BaseBean) data.getResult();
                CircleInfo latest = (CircleInfo) baseBean.getResult();
                // The server already lists the user as a member, so only the flag and label are
                // updated. The member count is not changed and no event is posted.
                if (latest != null && latest.getCircleInfo() != null && latest.getCircleInfo().isJoined()) {
                    item.setIsJoined(1);
                    button.setText(GroupDetailActivity.this.getResources().getString(R.string.group_detail_exit));
                } else {
                    // This branch also covers a null result or a missing circle info, so a join
                    // request is sent in those cases too.
                    changeMembership(button, item, 1);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

     /**
      * A type of 0 maps to "02" and any other value to "01". The first code string is fixed at
      * "01".
      */
     private void trackFollowEvent(String circleId, int type) {
         String circleStatus = type == 0 ? "02" : "01";
         StaticsticsManager.getInstance().userFollowEvent(this, "01", circleStatus, circleId);
     }

    @Override
    public void onLoadData() {
        // Click handlers are attached here rather than in initContent. The comic and animation
        // handlers read circleInfo, so they need a loaded circle.
        createTopicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginProxyAction.create(GroupDetailActivity.this)
                        .setLoginCall(new LoginCallback() {
                            @Override
                            public void doAction(boolean isLoginAction) {
                                // When the callback reports false, the circle is reloaded silently
                                // before opening; when it reports true, the cached circleInfo is
                                // used directly.
                                if (!isLoginAction) {
                                    loadCircleForTopic(circleId);
                                } else {
                                    openCreateTopic();
                                }
                            }
                        }).execute();
            }
        });

        // Opens the animation detail for a circle whose own or same-name opus has type 4.
        animationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(activity,CartoonDetailActivity.class);
                // The circle's own opus wins over the same-name opus. If neither has type 4, the
                // intent starts with no ids. opusId is sent as a string.
                if (circleInfo.getCircleInfo().getOpusType() == 4) {
                    mIntent.putExtra("hwOpusId", circleInfo.getCircleInfo().getHwOpusId());
                    mIntent.putExtra("opusId", circleInfo.getCircleInfo().getOpusId() + "");
                } else if (circleInfo.getCircleInfo().getSameNameOpusType() == 4) {
                    mIntent.putExtra("hwOpusId", circleInfo.getCircleInfo().getSameNameHwOpusId());
                    mIntent.putExtra("opusId", circleInfo.getCircleInfo().getSameNameOpusId() + "");
                }
                startActivity(mIntent);
            }
        });
        // The same selection as the animation button, but for type 2, launching the comic detail
        // page.
        comicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(activity, ComicsDetailActivity.class);
                if (circleInfo.getCircleInfo().getOpusType() == 2) {
                    mIntent.putExtra("hwOpusId", circleInfo.getCircleInfo().getHwOpusId());
                    mIntent.putExtra("opusId", circleInfo.getCircleInfo().getOpusId() + "");
                } else if (circleInfo.getCircleInfo().getSameNameOpusType() == 2) {
                    mIntent.putExtra("hwOpusId", circleInfo.getCircleInfo().getSameNameHwOpusId());
                    mIntent.putExtra("opusId", circleInfo.getCircleInfo().getSameNameOpusId() + "");
                }
                activity.startActivity(mIntent);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes through the base class's transition rather than plain
                // finish.
                closeWithTransition();
            }
        });
    }

    /**
     * 加载失败后点击重试
     */
    @Override
    protected View.OnClickListener createReloadListener() {
        // Retries the full load with progress and state handling, using the same circle id.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCircle(circleId);
            }
        };
    }

    // 已加入圈子时打开发帖界面
    private void openCreateTopic() {
        // Does nothing until a circle has loaded. A non-member gets a toast instead of the topic
        // editor.
        if (circleInfo != null) {
            if (!circleInfo.getCircleInfo().isJoined()) {
                ToastUtils.showShort(R.string.add_group_tips);
            } else {
                Intent mIntent = new Intent(this, CreateTopicActivity.class);
                mIntent.putExtra("circleId", circleId);
                startActivity(mIntent);
            }
        }
    }


    /**
     * Delivered on the main thread, so it can update popularText directly. It assumes circleInfo
     * has loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupNotifyEvent(GroupNotifyEvent event) {
        PrintLog.i("event", this.getClass().getSimpleName() + " " + event.getEventType().toString());
        // Other event types, including JOIN_EXIT posted by changeMembership, fall through the
        // switch with no effect.
        switch (event.getEventType()) {
            case CREATE_TOPIC:
            case COMMENT_CHANGED:
            case TOPIC_PRAISE_CHANGED:
                // 发帖子  点赞 普通评论数加1
                int popularityTotal = circleInfo.getCircleInfo().getPopularityTotal();
                circleInfo.getCircleInfo().setPopularityTotal(popularityTotal + 1);
                popularText.setText(NumberUtil.formatNumber(circleInfo.getCircleInfo().getPopularityTotal()));
                break;
        }
    }
    /**
     * Maps pager positions to fragments after any tab removals in bindCircle. Count and titles
     * follow tabTitles.
     */
    private class GroupPagerAdapter extends FragmentPagerAdapter {
        public GroupPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null for any position past 3.
            LazyFragment fragment = null;
            switch (position) {
                case 0:// 话题
                    fragment = GroupDetailFragment.newInstance();
                    Bundle newBundle = new Bundle();
                    // Topic and hot pages both use GroupDetailFragment and differ only in the
                    // topic_type value, 110 or 111. Both get the id under "circle_id".
                    newBundle.putInt("topic_type", 110);
                    newBundle.putInt("circle_id", circleId);
                    newBundle.putBoolean("show_relative_info", true);
                    // Only the first topic page gets contest info, and only when the circle has at
                    // least one contest.
                    GroupContestInfo firstContest = getFirstContest();
                    if (firstContest != null) {
                        newBundle.putSerializable("contest_info", firstContest);
                    }
                    fragment.setArguments(newBundle);
                    break;
                case 1:// 热门
                    fragment = GroupDetailFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putInt("topic_type", 111);
                    bundle.putInt("circle_id", circleId);
                    bundle.putBoolean("show_relative_info", true);
                    fragment.setArguments(bundle);
                    break;
                case 2:// 精选图集,需要根据返回判断是否显示图集
                    // True means the atlas tab is still at position 2. False means it was removed
                    // and position 2 now holds the comment page.
                    if (circleInfo.getCircleInfo().IsShowPicColl()) {
                        fragment = new GroupAtlasFragment();
                        Bundle atlasBundle = new Bundle();
                        atlasBundle.putInt("circle_id", circleId);
                        fragment.setArguments(atlasBundle);
                    } else {// 可以显示圈评
                        fragment = new GroupCommentFragment();
                        Bundle atlasBundle = new Bundle();
                        // The circle's own opus takes priority over the same-name opus. When both
                        // ids are empty, neither key is set, and the page gets only the id under
                        // "circleId".
                        if (!TextUtils.isEmpty(circleInfo.getCircleInfo().getHwOpusId())) {
                            atlasBundle.putString("hwOpusId", circleInfo.getCircleInfo().getHwOpusId());
                            atlasBundle.putInt("opusType", circleInfo.getCircleInfo().getOpusType());
                        } else if (!TextUtils.isEmpty(circleInfo.getCircleInfo().getSameNameHwOpusId())) {
                            atlasBundle.putString("hwOpusId", circleInfo.getCircleInfo().getSameNameHwOpusId());
                            atlasBundle.putInt("opusType", circleInfo.getCircleInfo().getSameNameOpusType());
                        }
                        atlasBundle.putInt("circleId", circleId);
                        fragment.setArguments(atlasBundle);
                    }
                    break;
                // Reached only when neither tab was removed, so the comment page still sits at
                // position 3.
                case 3:// 圈评
                    fragment = new GroupCommentFragment();
                    Bundle commentBundle = new Bundle();
                    if (!TextUtils.isEmpty(circleInfo.getCircleInfo().getHwOpusId())) {
                        commentBundle.putString("hwOpusId", circleInfo.getCircleInfo().getHwOpusId());
                        commentBundle.putInt("opusType", circleInfo.getCircleInfo().getOpusType());
                    } else if (!TextUtils.isEmpty(circleInfo.getCircleInfo().getSameNameHwOpusId())) {
                        commentBundle.putString("hwOpusId", circleInfo.getCircleInfo().getSameNameHwOpusId());
                        commentBundle.putInt("opusType", circleInfo.getCircleInfo().getSameNameOpusType());
                    }
                    commentBundle.putInt("circleId", circleId);
                    fragment.setArguments(commentBundle);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Follows tabTitles, so the pager shrinks when bindCircle removes titles.
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the list, e.g. position 3 with 3 titles reads
            // title 0.
            return tabTitles.get(position % tabTitles.size());
        }
    }
}
