/*
 * Shows the user's growth page: a collapsing header with avatar, VIP crown, current level,
 * experience totals and markers for nearby levels, above a list built from server responses.
 * initContent binds views, registers with EventBus and sets up the app bar fade, toolbar and list
 * adapter. onViewsReady then calls refreshData, which clears the list and starts two request paths
 * at once: the level header, and a chain that loads tasks, then permissions, then appends the
 * share item. The levelLoaded flag, shared by refreshData, the level callback and showLevelInfo,
 * keeps header reloads triggered by sign-in or VIP events from adding the once-per-refresh list
 * items again.
 */
package com.brinevik.cmdm.ui.my.usergrowth;

import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.my.UserGrowthService;
import com.brinevik.cmdm.event.SignInEvent;
import com.brinevik.cmdm.event.VipOpenFinishEvent;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.login.UserLoginInfo;
import com.brinevik.cmdm.entity.usergrowth.myLevel.MyLevel;
import com.brinevik.cmdm.entity.usergrowth.myLevel.MyLevelInfo;
import com.brinevik.cmdm.entity.usergrowth.myLevel.MyPermission;
import com.brinevik.cmdm.entity.usergrowth.myLevel.PermissionDesc;
import com.brinevik.cmdm.entity.inbuilt.ShareInfo;
import com.brinevik.cmdm.entity.usergrowth.myTask.TaskInfo;
import com.brinevik.cmdm.entity.usergrowth.myTask.TaskList;
import com.brinevik.cmdm.entity.usergrowth.myTask.TaskType;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.binder.constants.BinderViewType;
import com.brinevik.cmdm.ui.binder.constants.BinderSection;
import com.brinevik.cmdm.ui.binder.usergrowth.myLevel.LevelRankDescBinder;
import com.brinevik.cmdm.ui.binder.usergrowth.myLevel.LevelRuleBinder;
import com.brinevik.cmdm.ui.binder.usergrowth.myLevel.MyLevelShareBinder;
import com.brinevik.cmdm.ui.binder.usergrowth.myLevel.MyPermissionListBinder;
import com.brinevik.cmdm.ui.binder.usergrowth.myLevel.TaskListBinader;
import com.brinevik.cmdm.ui.binder.usergrowth.myLevel.VipGuideBinder;
import com.brinevik.cmdm.ui.my.usergrowth.view.LevelView;
import com.brinevik.cmdm.util.ShareDialogHelper;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.widgets.CircleImageView;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.KeyBoardUtils;
import com.brinevik.core.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserGrowthMainActivity extends BaseFragmentActivity {

    @BindView(R.id.app_bar)
    AppBarLayout app_bar;
    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout collapsing_toolbar_layout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.header_content_relalayout)
    RelativeLayout header_content_relalayout;

    @BindView(R.id.userPictureImg)
    CircleImageView userPictureImg;
    @BindView(R.id.userPictureVipImg)
    ImageView userPictureVipImg;
    @BindView(R.id.levelView1)
    LevelView levelView1;
    @BindView(R.id.levelView2)
    LevelView levelView2;
    @BindView(R.id.levelView3)
    LevelView levelView3;
    @BindView(R.id.levelView4)
    LevelView levelView4;
    @BindView(R.id.currtHonor_txt)
    TextView currtHonor_txt;
    @BindView(R.id.lv_growth_rate_txt)
    TextView lv_growth_rate_txt;
    @BindView(R.id.promoteNeedExp_txt)
    TextView promoteNeedExp_txt;
    @BindView(R.id.todayExperience_txt)
    TextView todayExperience_txt;
    @BindView(R.id.totalExperience_txt)
    TextView totalExperience_txt;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.share_img)
    ImageView share_img;

    /**
     * Read once from the theme in initAppBar and used as the collapsed height in the header fade
     * formula.
     */
    private float actionBarHeight;
    /**
     * Replaced by every level response; the share click does nothing until one has arrived.
     */
    private ShareInfo shareInfo;

    private UserGrowthService userGrowthService;
    private RecyclerBinderAdapter<BinderSection, BinderViewType> binderAdapter;

    /**
     * Used to delay showContent after the level response arrives.
     */
    private Handler handler;

    /**
     * Kept so a sign-in event can mark a task complete in place without reloading the list; null
     * until a task list has been shown.
     */
    private TaskListBinader taskListBinder;

    /**
     * False from refreshData until a level response with a body has been shown; showLevelInfo
     * checks it to add the VIP guide and rank description only on the first response of a refresh.
     */
    private boolean levelLoaded = false;

    @Override
    protected void onPrepare(Bundle savedInstanceState) {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_user_growth_main;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // ButterKnife.bind must come before any step below that touches a view field; this
        // EventBus registration is released in onDestroy.
        setTopBarVisible(false);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        KeyBoardUtils.hideInputMethod(app_bar);
        userGrowthService = ApiServiceManager.create(UserGrowthService.class);
        handler=new Handler();
        // initAppBar needs app_bar and the header view, and initToolbar loads the avatar into
        // userPictureImg, so both rely on the bind above.
        initAppBar();
        initToolbar();
        initRecyclerView();
    }

    private void initAppBar() {
        TypedArray actionbarSizeTypedArray = obtainStyledAttributes(new int[]{
                android.R.attr.actionBarSize
        });
        // The dimension is copied into a field here, so recycling the array at the end does not
        // affect the listener.
        actionBarHeight = actionbarSizeTypedArray.getDimension(0, 0);
        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                float height = UserGrowthMainActivity.this.getResources().getDimension(R.dimen.user_growth_app_bar_height);
                // alpha falls from 1 when fully expanded (offset 0) to 0 when the offset reaches
                // minus (height minus action bar height); for example, with height 200 and action
                // bar 56 an offset of -72 gives (144 - 72) / 144 = 0.5.
                float alpha = (height - actionBarHeight + i) / (height - actionBarHeight);
                header_content_relalayout.setAlpha(alpha);
            }
        });
        // 修改app_bar的高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above the app bar is made taller by the status bar height; the fade
            // formula still uses the plain dimension.
            app_bar.getLayoutParams().height = (int) getResources().getDimension(R.dimen.user_growth_app_bar_height) + ScreenUtils.getStatusHeight(activity);
        }
        actionbarSizeTypedArray.recycle();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        // The title is hidden because the header content is drawn by the layout itself.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.btn_showtime_back);
        collapsing_toolbar_layout.setCollapsedTitleGravity(Gravity.CENTER);
        collapsing_toolbar_layout.setTitleEnabled(false);

        String userThumUrl = UserInfoManager.getUserLoginInfo().getUserInfo().getUserThumUrl();
        // The avatar is loaded only for a non-empty URL; otherwise the layout's default image
        // stays.
        if (!TextUtils.isEmpty(userThumUrl)) {
            ImageLoader.with(userPictureImg).load(userThumUrl).into();
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        // Auto-measure lets the list size itself to its content inside the scrolling layout.
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        binderAdapter = new RecyclerBinderAdapter<>();
        recyclerView.setAdapter(binderAdapter);
    }

    @Override
    public void onViewsReady() {
        // The first load runs once the views are ready, through the same path the reload listener
        // uses.
        refreshData();
    }

    private void refreshData() {
        showProgress2();
        // Clearing first and resetting the flag means a reload rebuilds every section instead of
        // stacking duplicates.
        binderAdapter.clear();
        levelLoaded = false;
        loadMyLevel();
        loadTaskList();
    }

    //我的成长首页头部
    private void loadMyLevel() {
        userGrowthService.getMyLevelPageHead().subscribe(new ProgressSubscriber() {
            @Override
            protected void onNext(Object result, int requestId) {
                // The subscriber hands back an untyped result, so it is cast to the response
                // wrapper here.
                handleLevelResult((ResponseBean) result, requestId);
            }

            @Override
            protected void onError(AppException e, int code, int requestId) {
                showFailure(e);
            }

            protected void handleLevelResult(ResponseBean<MyLevelInfo> result, int requestId) {
                MyLevelInfo levelInfo = result.getResult();
                UserLoginInfo.UserInfo userInfo = UserInfoManager.getUserLoginInfo().getUserInfo();
                // The level fields are copied into the cached login user info, so code that reads
                // the user through UserInfoManager sees the new level.
                if (levelInfo != null) {
                    if (levelInfo.getMyLevel() != null) {
                        userInfo.setUgLevel(levelInfo.getMyLevel().getUgLevel());
                        userInfo.setUgLevelHonor(levelInfo.getMyLevel().getUgLevelHonor());
                        userInfo.setUgLevelName(levelInfo.getMyLevel().getUgLevelName());
                        userInfo.setUgLevelIconUrl(levelInfo.getMyLevel().getUgLevelIconUrl());
                    }
                    showLevelInfo(levelInfo);
                    // Set after showLevelInfo, so that call still sees false on the first response
                    // and adds its one-time items.
                    levelLoaded=true;
                }
                // Content is revealed one second after the response, even when the body was null,
                // and again on every event-triggered reload.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showContent();
                    }
                },1000);
            }
        });
    }

    //查询要完成的任务
    private void loadTaskList() {
        // Both the success path and the error path continue to loadMyPermission, so permissions
        // and the share item still appear when the task request fails.
        userGrowthService.queryTaskList().subscribe(new ProgressSubscriber() {
            @Override
            protected void onNext(Object result, int requestId) {
                handleTaskResult((ResponseBean) result, requestId);
            }

            @Override
            protected void onError(AppException e, int code, int requestId) {
                loadMyPermission();
            }

            protected void handleTaskResult(ResponseBean<TaskList> result, int requestId) {
                TaskList taskList = result.getResult();
                if (taskList != null) {
                    showTaskList(taskList);
                }
                loadMyPermission();
            }
        });
    }

    private void loadMyPermission(){
        // Success and failure both append the share item to section 6, so each refresh chain ends
        // with exactly one share entry.
        userGrowthService.queryMyPermission().subscribe(new ProgressSubscriber() {
            @Override
            protected void onNext(Object result, int requestId) {
                handlePermissionResult((ResponseBean) result,requestId);
            }

            @Override
            protected void onError(AppException e, int code, int requestId) {
                binderAdapter.add(BinderSection.SECTION_6, new MyLevelShareBinder(activity));
            }

            protected void handlePermissionResult(ResponseBean<MyPermission> result,int requestId){
                MyPermission myPermission=result.getResult();
                if (myPermission!=null){
                    showPermission(myPermission);
                }
                binderAdapter.add(BinderSection.SECTION_6, new MyLevelShareBinder(activity));
            }
        });
    }

    //加载显示
    private void showLevelInfo(MyLevelInfo myLevelInfo) {
        if (myLevelInfo.getMyExperience() != null) {
            // Numbers are turned into text by appending an empty string.
            todayExperience_txt.setText(myLevelInfo.getMyExperience().getTodayExperience() + "");
            totalExperience_txt.setText(myLevelInfo.getMyExperience().getTotalExperience() + "");
        }

        if (myLevelInfo.getMyLevel() != null) {
            MyLevel myLevel = myLevelInfo.getMyLevel();
            String prefix = myLevel.getUgLevelPrefix();
            int currentLevel = myLevel.getUgLevel();
            // For current level 5 the next two levels are 6 and 7; all labels are the server
            // prefix followed by the number.
            int nextLevel = currentLevel + 1;
            int secondNextLevel = currentLevel + 2;

            //升级需要的经验值
            if (currentLevel != myLevel.getUgMaxLevel())
                promoteNeedExp_txt.setText(getString(R.string.promoteNeedExp, prefix + nextLevel, myLevel.getUgLevelNeedExp() + ""));
            //当前称号
            currtHonor_txt.setText(prefix + currentLevel + myLevel.getUgLevelHonor());

            // Markers below the current level: level 1 hides both, level 2 shows only levelView2
            // with prefix+1, and level 5 shows prefix+3 and prefix+4.
            if (currentLevel == 1) {
                levelView1.setVisibility(View.GONE);
                levelView2.setVisibility(View.GONE);
            } else if (currentLevel == 2) {
                levelView1.setVisibility(View.GONE);
                levelView2.setVisibility(View.VISIBLE);
                levelView2.setLevelTxt(prefix + (currentLevel - 1));
            } else {
                levelView1.setVisibility(View.VISIBLE);
                levelView2.setVisibility(View.VISIBLE);
                levelView1.setLevelTxt(prefix + (currentLevel - 1 - 1));
                levelView2.setLevelTxt(prefix + (currentLevel - 1));
            }


            // Markers above it, with maximum 10: level 10 hides both, level 9 shows only
            // levelView3 with prefix+10, and level 5 shows prefix+6 and prefix+7.
            if (currentLevel == myLevel.getUgMaxLevel()) {
                levelView3.setVisibility(View.GONE);
                levelView4.setVisibility(View.GONE);
            } else if (currentLevel == myLevel.getUgMaxLevel() - 1) {
                levelView4.setVisibility(View.GONE);
                levelView3.setVisibility(View.VISIBLE);
                levelView3.setLevelTxt(prefix + nextLevel);
            } else {
                levelView3.setVisibility(View.VISIBLE);
                levelView4.setVisibility(View.VISIBLE);
                levelView3.setLevelTxt(prefix + nextLevel);
                levelView4.setLevelTxt(prefix + secondNextLevel);
            }

        }

        // The speed-up wording replaces the rate text only for VIP users and only when the server
        // sent a non-empty string.
        if (myLevelInfo.getVipFlg()!=0 && !TextUtils.isEmpty(myLevelInfo.getVipSpeedUpShowWord())) {
            lv_growth_rate_txt.setText(myLevelInfo.getVipSpeedUpShowWord());
        }
        updateVipIcon();
        // The VIP guide is added only for non-VIP users on the first response; when a later reload
        // reports VIP, for example after a VipOpenFinishEvent, the guide section is removed.
        if (myLevelInfo.getVipFlg()==0&&!levelLoaded) {
            binderAdapter.add(BinderSection.SECTION_1, new VipGuideBinder(activity,myLevelInfo.getLevelVipWord()));
        } else if (myLevelInfo.getVipFlg()!=0) {
            binderAdapter.removeAll(BinderSection.SECTION_1);
        }
        if (!levelLoaded){
            // Added once per refresh, since later header reloads arrive with levelLoaded already
            // true.
            binderAdapter.add(BinderSection.SECTION_2, new LevelRankDescBinder(activity));
        }
        shareInfo = myLevelInfo.getShareInfo();
    }

    //任务列表
    private void showTaskList(TaskList taskList) {
        List<TaskInfo> taskInfos = new ArrayList<>();
        // Tasks from every task type are flattened into one list for a single list item.
        for (TaskType taskType : taskList.getTaskList()) {
            taskInfos.addAll(taskType.getTaskItemList());
        }
        // The binder is stored as well as added so onTaskResultEvent can update it.
        binderAdapter.add(BinderSection.SECTION_3, taskListBinder = new TaskListBinader(activity, taskInfos));
    }

    //权限列表
    private void showPermission(MyPermission myPermission){
        binderAdapter.add(BinderSection.SECTION_4, new MyPermissionListBinder(activity, myPermission.getPermissionList()));
        //权限规则说明
        PermissionDesc permissionDesc = myPermission.getPermissionDesc();
        // The rule section appears only when the description carries non-empty HTML.
        if (permissionDesc != null && !TextUtils.isEmpty(permissionDesc.getPermHtml())) {
            binderAdapter.add(BinderSection.SECTION_5, new LevelRuleBinder(activity, permissionDesc.getPermHtml()));
        }
    }

    private void updateVipIcon(){
        // The crown image is set only for VIP users, choosing the SVIP crown over the VIP one; for
        // other users the image view is left unchanged.
        if (UserInfoManager.getUserLoginInfo().getUserInfo().isVip()) {
            if (UserInfoManager.getUserLoginInfo().getUserInfo().isSVIP()) {
                userPictureVipImg.setImageResource(R.drawable.my_user_crown_svip);
            } else {
                userPictureVipImg.setImageResource(R.drawable.my_user_crown_vip);
            }
        }
    }

    @OnClick(R.id.share_img)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_img:
                //日志
                LogIdManager.getInstance().setColumnId(41303, 0);
                showShareDialog();
                break;
        }
    }

    public void showShareDialog() {
        // Nothing happens until a level response has supplied share info.
        if (shareInfo != null)
            new ShareDialogHelper(this)
                    .showShareDialogWithLink(
                            shareInfo.getShareTitle(),
                            shareInfo.getShareText(),
                            shareInfo.getShareIconUrl(),
                            shareInfo.getShareLinkUrl());
    }

    @Override
    public void onLoadData() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The home arrow closes the page with a transition, and the item still passes to
                // the superclass afterwards.
                closeWithTransition();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initContent so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloading goes through refreshData, which clears the list before requesting
                // everything again.
                refreshData();
            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskResultEvent(SignInEvent signInEvent) {
        //重新请求下成长值
        PrintLog.e(className, "onTaskResultEvent");
        // Only the header is reloaded; levelLoaded stays true, so the guide and rank items are not
        // added twice.
        loadMyLevel();
        //第一个是签到任务，不需要额外去主动更新
        if (taskListBinder != null && signInEvent.getDays() != 0) {
            PrintLog.e(className, "不是签到");
            taskListBinder.markTaskComplete(signInEvent.getDays());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipOpenFinshEvent(VipOpenFinishEvent vipOpenFinishEvent) {
        //重新请求成长值 变更头像
        PrintLog.e(className, "onVipOpenFinshEvent");
        // Reloading the header refreshes the crown and lets showLevelInfo remove the VIP guide
        // once the response reports VIP.
        loadMyLevel();
    }


}
