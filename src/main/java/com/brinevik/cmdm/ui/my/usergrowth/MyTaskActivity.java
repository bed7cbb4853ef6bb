/*
 * Shows the user's growth tasks: a collapsing header with sign-in status and VIP info above a list
 * of tasks. initContent binds views, registers for events, creates the API service and task
 * handler, and then either sets the button to a login prompt or loads the header. onViewsReady
 * loads the task list. Header data from getMyTaskHeadInfo is kept in signDetail, and the list from
 * getMyTaskList goes to the adapter. The sign-in button opens login or calls the sign-in API. Task
 * taps go to GrowthActionHandler, whose callback marks the task done and reloads the header.
 * Events from sign-in and VIP purchase trigger reloads until onDestroy unregisters.
 */
package com.brinevik.cmdm.ui.my.usergrowth;

import android.content.Context;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.my.MyTaskApiService;
import com.brinevik.cmdm.event.SignInEvent;
import com.brinevik.cmdm.event.VipOpenFinishEvent;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.login.UserLoginInfo;
import com.brinevik.cmdm.entity.usergrowth.myTask.TaskList;
import com.brinevik.cmdm.entity.usergrowth.myTask.TaskSignDetailInfo;
import com.brinevik.cmdm.entity.usergrowth.myTask.TaskType;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.my.usergrowth.action.GrowthActionHandler;
import com.brinevik.cmdm.ui.my.usergrowth.adapter.MyTaskAdapter;
import com.brinevik.cmdm.ui.my.usergrowth.dialog.UserGrowthDialogActivity;
import com.brinevik.cmdm.ui.my.vipcenter.VipCenterActivity;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.widgets.CircleImageView;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.ListUtil;
import com.brinevik.core.utils.ScreenUtils;
import com.brinevik.core.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyTaskActivity extends BaseFragmentActivity {
    /**
     * Launches the screen with no extras, so all state comes from the logged-in user and the API.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyTaskActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.header_content_relalayout)
    RelativeLayout headerContentRelalayout;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.img_task_top_icon)
    CircleImageView imgTaskTopIcon;
    @BindView(R.id.tv_growth_rate_txt)
    TextView tvGrowthRateTxt;
    @BindView(R.id.btn_sign_in)
    Button btnSignIn;
    @BindView(R.id.tv_sign_count)
    TextView tvSignCount;
    @BindView(R.id.tv_vip_speed)
    TextView tvVipSpeed;
    @BindView(R.id.tv_open_vip)
    TextView tvOpenVip;
    @BindView(R.id.ll_vip_info)
    LinearLayout llVipInfo;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private MyTaskAdapter taskAdapter;
    private float actionBarHeight;// 获取actionbar实际高度
    /**
     * Stays true until showSignDetail runs for a logged-in user, so the sign-in button opens login
     * instead of calling the sign-in API.
     */
    private boolean loginRequired = true;
    /**
     * Seeded from the server total in showSignDetail, then bumped locally after each sign-in so the
     * header updates without a refetch.
     */
    private int signInCount = 0;

    private MyTaskApiService apiService;
    private Handler handler;
    @Override
    protected void onPrepare(Bundle savedInstanceState) {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_task;
    }

    @Override
    public void onLoadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setTopBarVisible(false);
        ButterKnife.bind(this);
        // Needed for onTaskResultEvent and onVipOpenFinshEvent to fire, and paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        // A snapshot of the login state. It is re-read after a login attempt and after a VIP
        // purchase, because the login checks and VIP visibility depend on it.
        userInfo = UserInfoManager.getUserLoginInfo().getUserInfo();
        apiService = ApiServiceManager.create(MyTaskApiService.class);
        // Created before the list exists so itemClickListener always has a handler to call.
        taskSignController = new GrowthActionHandler(activity);
        handler = new Handler();
        initAppBar();
        initToolbar();
        // Must follow ButterKnife.bind because it touches btnSignIn directly.
        checkLoginAndLoad();
        initRecyclerView();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    UserLoginInfo.UserInfo userInfo;
    TaskSignDetailInfo signDetail;

    /**
     * Fills the header from signDetail; callers only invoke it with a non-null signDetail.
     */
    private void showSignDetail() {

        if(userInfo == null || !userInfo.isUserLogin()) {
            return;
        }

        // From here on the sign-in button calls the API instead of opening login.
        loginRequired = false;

        if(!TextUtils.isEmpty(signDetail.getVipSpeedUpShowWord())) {
            tvGrowthRateTxt.setText(signDetail.getVipSpeedUpShowWord());
            tvGrowthRateTxt.setVisibility(View.VISIBLE);
        }

        // Count text is built as word + number + day unit, e.g. word "Signed " and total 5 give
        // "Signed 5" plus the unit. With no word, the count and view stay untouched.
        if(!TextUtils.isEmpty(signDetail.getTotalSignInWord())) {
            signInCount = signDetail.getTotalSignInNum();
            tvSignCount.setText(signDetail.getTotalSignInWord() + signInCount + getString(R.string.day_unit));
            tvSignCount.setVisibility(View.VISIBLE);
        }

        tvVipSpeed.setText(signDetail.getLevelVipWord());

        // The open-VIP prompt is shown only to users who are not VIP.
        llVipInfo.setVisibility(userInfo.isVip() ? View.GONE : View.VISIBLE);

        updateSignButton(signDetail.isSigned());

    }

    /**
     * A signed state disables the button and swaps its text and background, so the same day can't
     * be signed twice from here.
     */
    private void updateSignButton(boolean isSigned) {
        if(btnSignIn != null) {
            btnSignIn.setEnabled(!isSigned);
            btnSignIn.setText(isSigned ? getString(R.string.sign_in_finish) : getString(R.string.sign_in));
            btnSignIn.setBackgroundResource(isSigned ? R.drawable.bg_btn_signed : R.drawable.selector_btn_continue_award);
        }
    }

    private void initAppBar() {
        // actionbar高度
        final TypedArray styledAttributes = this.obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
        // Falls back to 0 when the theme does not define actionBarSize.
        actionBarHeight = styledAttributes.getDimension(0, 0);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // i: AppBarLayout的垂直偏移, 单位px; headerContentHeight是头部的高度
                float headerContentHeight = getResources().getDimension(R.dimen.user_growth_app_bar_height);
                // 根据偏移计算头部透明度
                float offset = headerContentHeight - actionBarHeight + i;
                // i is 0 when fully expanded and negative while collapsing. With a 200px header
                // and a 56px action bar the range is 144: i=0 gives alpha 1, i=-72 gives 0.5, and
                // i=-144 gives 0, so the header fades out just as it reaches toolbar height.
                float alphaOffset = offset / (headerContentHeight - actionBarHeight);
                headerContentRelalayout.setAlpha(alphaOffset);
            }
        });
        // From Lollipop on, the bar is made taller by the status bar height. The alpha range above
        // still uses the dimension without it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            appBar.getLayoutParams().height = (int) getResources().getDimension(R.dimen.user_growth_app_bar_height) + ScreenUtils.getStatusHeight(activity);
        // A TypedArray must be recycled after use, so this follows the last read of
        // styledAttributes.
        styledAttributes.recycle();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        // Titles are hidden on both the action bar and the collapsing layout, leaving only the
        // back icon.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.btn_showtime_back);
        collapsingToolbarLayout.setCollapsedTitleGravity(Gravity.CENTER);
        collapsingToolbarLayout.setTitleEnabled(false);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created here but is attached to recyclerView only in setupTaskList.
        taskAdapter = new MyTaskAdapter(activity);
    }

    @Override
    public void onViewsReady() {
        reloadData();
    }

    private void reloadData() {
        // The progress state stays up until the delayed showContent in loadTaskList.
        showProgress2();
        loadTaskList(true);
    }

    /**
     * Reloads the header; called at start for logged-in users, after a task succeeds, after login,
     * and after a VIP purchase.
     */
    private void loadSignDetail() {
        apiService.getMyTaskHeadInfo().subscribe(new ProgressSubscriber() {

            @Override
            protected void onNext(Object o, int code) {
                handleResponse((ResponseBean<TaskSignDetailInfo>)o, code);
            }

            @Override
            protected void onError(AppException ex, int code, int flag) {
                showFailure(ex);
            }

            protected void handleResponse(ResponseBean<TaskSignDetailInfo> responseBean, int code) {
                // A null result leaves the header as it was.
                signDetail = responseBean.getResult();
                if(signDetail != null)
                    showSignDetail();
            }
        });
    }

    private void checkLoginAndLoad() {
        // A logged-out user gets an enabled button labelled for login, and loginRequired routes
        // its click to requestLogin.
        if(userInfo == null || !userInfo.isUserLogin()) {
            loginRequired = true;
            btnSignIn.setEnabled(true);
            btnSignIn.setText(getString(R.string.vipcenter_login));
            return;
        }

        // user logged in

        loadSignDetail();
    }

    /**
     * Set once the first delayed display has run.
     */
    private boolean loadedOnce = false;
    private boolean firstLoad = true;
    private void loadTaskList(boolean needDelay) {
        apiService.getMyTaskList().subscribe(new ProgressSubscriber() {

            @Override
            protected void onNext(Object o, int code) {
                handleResponse((ResponseBean<TaskList>)o, code);
            }

            @Override
            protected void onError(AppException ex, int code, int flag) {
                showFailure(ex);
            }

            protected void handleResponse(ResponseBean<TaskList> responseBean, int code) {
                TaskList taskList = responseBean.getResult();
                if (taskList != null) {
                    final List<TaskType> list = taskList.getTaskList();

                    // needDelay is true only from reloadData. That path attaches the adapter and
                    // item listener, then shows content after 1000 ms. The other path only
                    // refreshes data in the existing adapter.
                    if(needDelay) {

                        setupTaskList(list);
                        // Posted on handler so onDestroy can cancel it before it touches a
                        // destroyed screen.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showContent();
                                loadedOnce = true;
                            }
                        }, 1000);
                    } else {
                        taskAdapter.setTaskList(list);
                        taskAdapter.notifyDataSetChanged();
                        showContent();
                    }

                } else {
                    // A response with no task list shows the API error state instead of content.
                    showApiError();
                }
            }
        });
    }

    private void setupTaskList(final List<TaskType> list) {
        taskAdapter.setTaskList(list);
        taskAdapter.setListener(itemClickListener);
        recyclerView.setAdapter(taskAdapter);

    }

    /**
     * Receives taps on task items with the task type and its finish count.
     */
    MyTaskAdapter.TaskActionListener itemClickListener = new MyTaskAdapter.TaskActionListener() {
        @Override
        public void onTaskAction(final int type, final int finishCount) {
            // Taps from logged-out users are ignored.
            if(!isUserLoggedIn())
                return;
            // The callback is replaced on every tap, so only the most recent action's result
            // updates the list.
            taskSignController.setCallback(new GrowthActionHandler.SignInCallback() {
                @Override
                public void onResult(boolean success, int action) {
                    if(success) {
                        // On success the task of this type is marked done locally, and the header
                        // is refetched for new totals.
                        taskAdapter.markTaskCompleted(type);
                        taskAdapter.notifyDataSetChanged();
                        loadSignDetail();
                    }
                }
            });
            reportColumn(type);
            taskSignController.handleAction(type, finishCount);
        }
    };

    // report the column id by task type
    private void reportColumn(int type) {
        // Types 0–2 and 3–7 set different column ids before the action runs; any other type leaves
        // the column id as it was.
        if(type == 0 || type == 1 || type == 2) {
            LogIdManager.getInstance().setColumnId(41402, 0);
        }

        if(type == 3 || type == 4 || type == 5 || type == 6 || type == 7) {
            LogIdManager.getInstance().setColumnId(41403, 0);
        }
    }

    GrowthActionHandler taskSignController;

    private void signIn() {
        apiService.userSignIn().subscribe(new ProgressSubscriber() {

            @Override
            protected void onNext(Object o, int code) {
                handleResponse((ResponseBean)o, code);
            }

            @Override
            protected void onError(AppException ex, int code, int flag) {
                ToastUtils.showShort("签到失败");
            }

            protected void handleResponse(ResponseBean  responseBean, int code) {
                // The SignInEvent reaches every registered subscriber, this activity included,
                // whose onTaskResultEvent also reloads the task list.
                ToastUtils.showShort("签到成功");

                // post sign-in success event to refresh task list
                SignInEvent event = new SignInEvent();
                event.setSigned(true);
                EventBus.getDefault().post(event);

                // try to show gift awarded on sign-in
                List list = responseBean.getUgResponseList();

                // Prize dialogs appear only when the response carries a non-empty list.
                if(!ListUtil.isEmpty(list) && activity != null) {
                    UserGrowthDialogActivity.showPrizeDialogs(list);
                }

                updateSignButton(true);
                signInCount++;
                // Rebuilds the count text in the same format as showSignDetail, e.g. a server
                // total of 5 now shows 6.
                if(signDetail != null)
                    tvSignCount.setText(signDetail.getTotalSignInWord() + signInCount + getString(R.string.day_unit));

                // refresh task list
                loadTaskList(false);
                // Records the check-in for statistics after the UI has been updated.
                StaticsticsManager.getInstance().checkInEvent(activity);
            }
        });
    }

    /**
     * Reads the cached userInfo, so it reflects the last refresh rather than live login state.
     */
    private boolean isUserLoggedIn() {
        return userInfo != null && userInfo.isUserLogin();
    }

    private void requestLogin() {
        LoginProxyAction.create(activity).setLoginCall(new LoginCallback() {
            @Override
            public void doAction(boolean isSuccess) {
                // Runs whether or not login succeeded. showSignDetail's login guard keeps the
                // header unchanged if the user is still logged out.
                userInfo = UserInfoManager.getUserLoginInfo().getUserInfo();
                loadSignDetail();
                loadTaskList(false);
            }
        }).execute();
    }

    /**
     * Both bound views route here, and the view id picks the branch.
     */
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign_in:
                // loginRequired is true until showSignDetail has run for a logged-in user.
                if(loginRequired) {
                    requestLogin();
                } else {
                    LogIdManager.getInstance().setColumnId(41401, 0);
                    signIn();
                }
                break;

            case R.id.tv_open_vip:
                // Completing a purchase there posts VipOpenFinishEvent, which refreshes the header
                // here.
                VipCenterActivity.startVipCenterWithOrder(activity, true);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Closes with the screen's transition, then still passes the item to the base
                // class.
                closeWithTransition();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Delivered on the main thread, so the list can be refreshed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskResultEvent(SignInEvent event) {
        PrintLog.e(className, "onTaskResultEvent");
        loadTaskList(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipOpenFinshEvent(VipOpenFinishEvent event) {
        PrintLog.e(className, "onTaskResultEvent");
        // VIP status may have changed, so userInfo is re-read before the header reload uses it for
        // VIP visibility.
        userInfo = UserInfoManager.getUserLoginInfo().getUserInfo();
        loadSignDetail();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops the pending delayed showContent and stops event delivery once the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
}
