/*
 * Shows a recommended-users strip, a header and a paged list of groups in one RecyclerView, split
 * into three adapter sections keyed by the nested enum. The first load, pull-to-refresh, and login
 * or logout events all call loadUsersAndGroups. It zips the users request with group page 1 and
 * rebuilds all three sections only when both succeed. Load-more appends further group pages and
 * advances the shared page counter. Follow and unfollow taps change the user flag at once and roll
 * it back on failure, while EventBus events patch follow state, membership and popularity in the
 * binders already built. bindContentView must run before the rest, since it creates the services
 * and adapter they use.
 */
package com.brinevik.cmdm.ui.groups;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.brinevik.android.R;
import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.apiservice.groups.GroupApiService;
import com.brinevik.cmdm.apiservice.usercenter.AttentionApiService;
import com.brinevik.cmdm.event.AttentionChangedEvent;
import com.brinevik.cmdm.event.AttentionEvent;
import com.brinevik.cmdm.event.GroupNotifyEvent;
import com.brinevik.cmdm.event.LoginEvent;
import com.brinevik.cmdm.event.LogoutEvent;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.groups.GroupItem;
import com.brinevik.cmdm.entity.groups.GroupList;
import com.brinevik.cmdm.entity.groups.RecommendUserEntity;
import com.brinevik.cmdm.entity.groups.RecommendUserListEntity;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.groups.binder.GroupRecommendUserBinder;
import com.brinevik.cmdm.ui.groups.binder.RecommendGroupBinder;
import com.brinevik.cmdm.ui.groups.binder.RecommendGroupHeaderBinder;
import com.brinevik.cmdm.ui.my.space.SpaceActivity;
import com.brinevik.cmdm.ui.my.usergrowth.dialog.UserGrowthDialogActivity;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.dialog.AlertDialogBuilder;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.utils.ListUtil;
import com.brinevik.core.utils.ToastUtils;

import java.util.List;

import jp.satorufujiwara.binder.Binder;
import jp.satorufujiwara.binder.Section;
import jp.satorufujiwara.binder.ViewType;
import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Func2;

/**
 * Relies on the base lazy-fragment lifecycle: bindContentView sets up the fields, initView starts
 * the first load, and initData wires the refresh callbacks.
 */
public class GroupRecommendFragment extends BaseLazyFragment {

    private MaterialRefreshLayout refreshLayout;

    private GroupApiService groupApiService;
    private AttentionApiService attentionApiService;
    /**
     * Holds binders in sections of GroupViewType. Notify-on-change is turned off, so every change
     * below is followed by an explicit notifyDataSetChanged.
     */
    private RecyclerBinderAdapter<Section, ViewType> adapter;

    /**
     * Next group page to request on load-more. It is set to 2 after a full reload and to
     * currentPage + 1 after each appended page.
     */
    private int page;

    public static GroupRecommendFragment newInstance() {
        return new GroupRecommendFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in bindContentView, so the handlers stop receiving posts
        // once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_group_recommend;
    }

    @Override
    public void bindContentView(View view) {
        // From here the @Subscribe handlers below can run. They all touch adapter, which is
        // created a few lines later in this same method.
        EventBus.getDefault().register(this);
        groupApiService = ApiServiceManager.create(GroupApiService.class);
        attentionApiService = ApiServiceManager.create(AttentionApiService.class);

        refreshLayout = (MaterialRefreshLayout) findView(R.id.refresh_layout);
        // Starts the layout in its refreshing state; loadUsersAndGroups ends it with finishRefresh
        // on both success and error.
        refreshLayout.setRefresh(true);

        RecyclerView rcyv = (RecyclerView) findView(R.id.rcyv);
        rcyv.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        adapter = new RecyclerBinderAdapter<>();
        adapter.setNotifyOnChange(false);
        rcyv.setAdapter(adapter);
    }

    @Override
    public void initView() {
        // Shows the loading state before the combined request, and the result handler switches to
        // content or to the API error view. The reload listener also calls this method, so a retry
        // after an error takes the same path.
        showLoading();
        loadUsersAndGroups(false);
    }


    @Override
    public void initData() {
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-to-refresh passes true, so a failed refresh keeps the current list instead
                // of replacing it with the global error view.
                loadUsersAndGroups(true);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Requests whichever page the last successful load left in page. A failed page
                // leaves page unchanged, so the next load-more retries it.
                loadGroupPage(page);
            }
        });
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initView();
            }
        };
    }

    /**
     * refresh is true for pull-to-refresh and for login or logout reloads. It only decides whether
     * a failure shows the full-screen error.
     */
    private void loadUsersAndGroups(final boolean refresh) {
        // 获取用户列表
        Observable<ResponseBean<RecommendUserListEntity>> recomObservable = groupApiService.circleMainRecomm();
        // 获取圈子列表
        Observable<ResponseBean<GroupList>> groupObservable = groupApiService.circleAll(-1,1,20);
        // zip emits once, after both requests have emitted, pairing the two responses; an error in
        // either goes to onError instead. Page 1 with size 20 matches the page size that
        // loadGroupPage uses.
        Observable zipObservable = Observable.zip(recomObservable, groupObservable, new Func2<ResponseBean<RecommendUserListEntity>, ResponseBean<GroupList>, SparseArray<Object>>() {
            @Override
            public SparseArray<Object> call(ResponseBean<RecommendUserListEntity> recommendUserListEntityResponseBean, ResponseBean<GroupList> groupListResponseBean) {
                // Key 0 holds the users entity and key 1 the group list. A key is absent when its
                // response failed or had no result, and handleResult then reads it back as null.
                SparseArray<Object> mapResult = new SparseArray<>();
                if(recommendUserListEntityResponseBean.isSuccess() && recommendUserListEntityResponseBean.getResult() != null) {
                    mapResult.append(0,recommendUserListEntityResponseBean.getResult());
                }
                if(groupListResponseBean.isSuccess() && groupListResponseBean.getResult() != null) {
                    mapResult.append(1,groupListResponseBean.getResult());
                }
                return mapResult;
            }
        });
        zipObservable.compose(bindToLifecycle()).subscribe(new ProgressSubscriber<SparseArray<Object>>() {
            @Override
            protected void onNext(SparseArray<Object> objectSparseArray, int position) {
                handleResult(objectSparseArray,position);
            }

            protected void handleResult(SparseArray<Object> objectSparseArray, int position) {
                refreshLayout.finishRefresh();
                // These casts match what the zip function stored: key 0 only ever holds a
                // RecommendUserListEntity and key 1 a GroupList.
                RecommendUserListEntity resultUsers = (RecommendUserListEntity)objectSparseArray.get(0);
                GroupList resultGroups = (GroupList)objectSparseArray.get(1);
                if(resultUsers != null && resultGroups != null) {//获取用户数据和圈子数据都成功，才能刷新
                    showContent();
                    // Clearing all three sections before re-adding keeps rows from doubling when
                    // this runs again on refresh or on login and logout.
                    adapter.removeAll(GroupViewType.TYPE_RECOMMEND_USER);
                    adapter.removeAll(GroupViewType.TYPE_GROUP_HEADER);
                    adapter.removeAll(GroupViewType.TYPE_GROUP);
                    addRecommendUsers(adapter, resultUsers);
                    addGroupHeader(adapter);
                    addGroups(adapter, resultGroups.getCircleAllList());
                    adapter.notifyDataSetChanged();
                    // Page 1 was just loaded, so the next load-more asks for page 2.
                    page = 2;
                    int allSize = adapter.getSectionSize(GroupViewType.TYPE_GROUP);
                    // Compares the server total with the number of group binders now held.
                    // Example: a total of 45 with 20 rows gives true; after pages 2 and 3 the
                    // count reaches 45 and load-more is turned off.
                    boolean hasMore = resultGroups.getTotal() > allSize;
                    refreshLayout.setLoadMore(hasMore);
                }else if (!refresh) {//下拉刷新则不显示全局错误界面
                    showApiError();
                }
            }

            @Override
            protected void onError(AppException e, int error, int position) {
                refreshLayout.finishRefresh();
                if (!refresh) {//下拉刷新则不显示全局错误界面
                    showApiError();
                }
            }
        });
    }

    /**
     * Appends one page of 20 groups below the existing ones without touching the users or header
     * sections.
     */
    private void loadGroupPage(final int currentPage) {

        groupApiService.circleAll(-1, currentPage, 20)
                .compose(bindToLifecycle())
                .subscribe(new ProgressSubscriber<ResponseBean<GroupList>>() {
                    @Override
                    protected void onNext(ResponseBean<GroupList> groupListResponseBean, int position) {
                        handlePage(groupListResponseBean, position);
                    }

                    protected void handlePage(ResponseBean<GroupList> groupListResponseBean, int position) {
                        refreshLayout.finishRefreshLoadMore();
                        // A null result leaves the list, the page counter and the load-more flag
                        // unchanged.
                        GroupList result = groupListResponseBean.getResult();
                        if (result != null) {
                            addGroups(adapter, result.getCircleAllList());
                            adapter.notifyDataSetChanged();
                            // Advances from the requested page rather than incrementing page, so
                            // the counter follows the page that actually arrived.
                            page = currentPage + 1;
                            int allSize = adapter.getSectionSize(GroupViewType.TYPE_GROUP);
                            boolean hasMore = result.getTotal() > allSize;
                            refreshLayout.setLoadMore(hasMore);
                        }
                    }

                    @Override
                    protected void onError(AppException e, int error, int position) {
                        refreshLayout.finishRefreshLoadMore();
                    }
                });
    }

    /**
     * Adds nothing when the entity or its user list is null or empty. The users section can then
     * stay empty while the header and groups still show.
     */
    private void addRecommendUsers(RecyclerBinderAdapter adapter, RecommendUserListEntity resultUsers) {
        if (resultUsers != null && resultUsers.recommUser != null && !resultUsers.recommUser.isEmpty()) {
            // A single binder renders the whole users list; onAttentionEvent later finds it as
            // item 0 of this section.
            final GroupRecommendUserBinder binder = new GroupRecommendUserBinder(getHostActivity(), GroupViewType.TYPE_RECOMMEND_USER);
            binder.setUsers(resultUsers.recommUser);
            binder.setListener(new GroupRecommendUserBinder.UserListener() {
                @Override
                public void onAttentionClick(final View v, final RecommendUserEntity user) {
                    // The follow toggle runs inside the login proxy callback. The branch reads the
                    // user's current flag: an already followed user goes through the confirmation
                    // dialog, and any other user is followed directly.
                    LoginProxyAction.create(getHostActivity())
                            .setLoginCall(new LoginCallback() {
                                @Override
                                public void doAction(boolean isLogin) {
                                    if (user.isAttention()) {
                                        confirmCancelAttention(v, user);
                                    } else {
                                        makeAttention(v, user);
                                    }
                                }
                            })
                            .execute();
                }

                @Override
                public void onUserItemClick(RecommendUserEntity recommendUserEntity, int position) {
                    // 添加统计  栏目专区
                    LogIdManager.getInstance().setColumnId(30101, position + 1);
                    StaticsticsManager.getInstance().columnClickEvent(getHostActivity());
                    // 点击跳入空间
                    SpaceActivity.launch(getHostActivity(), String.valueOf(recommendUserEntity.userId));
                }

                @Override
                public void onMoreClick() {
                    // 添加统计  栏目专区
                    LogIdManager.getInstance().setColumnId(30102, 0);
                    StaticsticsManager.getInstance().columnClickEvent(getHostActivity());
                    // 点击跳入名人堂
                    Intent intent = new Intent(getHostActivity(), FamousActivity.class);
                    startActivity(intent);
                }
            });
            adapter.add(GroupViewType.TYPE_RECOMMEND_USER, binder);
        }
    }

    /**
     * The header is added on every full reload whatever the data. Its find-group click logs column
     * 30104 and then opens GroupCategoryActivity.
     */
    private void addGroupHeader(RecyclerBinderAdapter adapter) {
        final RecommendGroupHeaderBinder binder = new RecommendGroupHeaderBinder(getHostActivity(), GroupViewType.TYPE_GROUP_HEADER);
        binder.setListener(new RecommendGroupHeaderBinder.RecommendHeaderListener() {
            @Override
            public void onFindGroupClick() {
                // 添加统计  栏目专区
                LogIdManager.getInstance().setColumnId(30104, 0);
                StaticsticsManager.getInstance().columnClickEvent(getHostActivity());
                Intent intent = new Intent(getHostActivity(), GroupCategoryActivity.class);
                startActivity(intent);
            }
        });
        adapter.add(GroupViewType.TYPE_GROUP_HEADER, binder);
    }

    /**
     * Creates one binder per group and appends them in list order to the groups section. A null or
     * empty list adds nothing, so the hasMore check sees no growth.
     */
    private void addGroups(RecyclerBinderAdapter adapter, List<GroupItem> groups) {
        if (groups != null && !groups.isEmpty()) {
            for (GroupItem group : groups) {
                final RecommendGroupBinder binder = new RecommendGroupBinder(getHostActivity(), GroupViewType.TYPE_GROUP);
                binder.setGroup(group);
                binder.setListener(new RecommendGroupBinder.GroupClickListener() {
                    @Override
                    public void onGroupItemClick(GroupItem group, int position) {
                        // 添加统计  栏目专区
                        LogIdManager.getInstance().setColumnId(30103, position - 1);
                        StaticsticsManager.getInstance().columnClickEvent(getHostActivity());
                        GroupDetailActivity.start(getHostActivity(), group.getCircleId());
                    }
                });
                adapter.add(GroupViewType.TYPE_GROUP, binder);
            }
        }
    }

    /**
     * Each constant returns its ordinal as both section position and view type. The three sections
     * therefore get view types 0, 1 and 2 and positions in declaration order, and reordering the
     * constants changes both.
     */
    private enum GroupViewType implements Section, ViewType {
        TYPE_RECOMMEND_USER, TYPE_GROUP_HEADER, TYPE_GROUP;

        @Override
        public int position() {
            return ordinal();
        }

        @Override
        public int viewType() {
            return ordinal();
        }
    }

    /**
     * Asks for confirmation before unfollowing; the unfollow itself runs only from the positive
     * button.
     */
    private void confirmCancelAttention(final View view, final RecommendUserEntity user) {
        // Taps that come less than 500 ms after the previous one are ignored. Example: taps at
        // 1000 and 1300 ms give an interval of 300, so the second returns early. lastClickTime is
        // updated even for ignored taps, so a steady stream of quick taps keeps being dropped.
        long currentClickTime = System.currentTimeMillis();
        long intervalClickTime = currentClickTime - lastClickTime;
        lastClickTime = currentClickTime;
        if (500 > intervalClickTime) {
            return;
        }

        AlertDialogBuilder.create(getActivity())
                .setTitle(R.string.cartoon_confirm_button)
                .setNegativeButton(R.string.cancel, new AlertDialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.my_friends_cancel_fouse_sure, new AlertDialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        // 点击确定
                        cancelAttention(view, user);
                        dialog.dismiss();
                    }
                })
                .setMessage(R.string.my_friends_cancel_fouse)
                .setCancelable(false, true)
                .show();
    }

    /**
     * Optimistic unfollow: the button is disabled and the flag cleared before the request, so the
     * row updates at once.
     */
    private void cancelAttention(final View view, final RecommendUserEntity user) {
        view.setEnabled(false);
        user.setIsAttention(false);
        adapter.notifyDataSetChanged();
        attentionApiService.deleteAttention(user.userId).compose(bindToLifecycle()).subscribe(new ProgressSubscriber<ResponseBean>() {
            @Override
            protected void onNext(ResponseBean responseBean, int position) {
                handleSuccess(responseBean, position);
            }

             protected void handleSuccess(ResponseBean responseBean, int position) {
                view.setEnabled(true);
                // Posts a change event whose source string is this class's simple name.
                EventBus.getDefault().post(new AttentionChangedEvent(GroupRecommendFragment.class.getSimpleName()));
            }

            @Override
            protected void onError(AppException e, int error, int position) {
                // On failure this re-enables the button, restores the follow flag, redraws, and
                // then shows the error message.
                view.setEnabled(true);
                user.setIsAttention(true);
                adapter.notifyDataSetChanged();
                ToastUtils.showShort(e.getMessage());
            }
        });
    }

    /**
     * Mirrors cancelAttention in the follow direction, with the same optimistic update and
     * rollback.
     */
    private void makeAttention(final View view, final RecommendUserEntity user) {
        view.setEnabled(false);
        user.setIsAttention(true);
        adapter.notifyDataSetChanged();
        attentionApiService.makeAttention(user.userId).compose(bindToLifecycle()).subscribe(new ProgressSubscriber<ResponseBean>() {
            @Override
            protected void onNext(ResponseBean responseBean, int position) {
                handleSuccess(responseBean, position);
            }

            protected void handleSuccess(ResponseBean responseBean, int position) {
                view.setEnabled(true);
                EventBus.getDefault().post(new AttentionChangedEvent(GroupRecommendFragment.class.getSimpleName()));
                // The success response may carry a list of user-growth rewards. The dialogs show
                // only when that list is non-empty and the fragment still has a context.
                List ugList = responseBean.getUgResponseList();
                if(!ListUtil.isEmpty(ugList) && getContext() != null) {
                    UserGrowthDialogActivity.showPrizeDialogs(ugList);
                }
            }

            @Override
            protected void onError(AppException e, int error, int position) {
                view.setEnabled(true);
                user.setIsAttention(false);
                adapter.notifyDataSetChanged();
                ToastUtils.showShort(e.getMessage());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Login and logout both reload everything with refresh set to true, so a failure there
        // does not replace the visible list with the error view.
        loadUsersAndGroups(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        loadUsersAndGroups(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupNotifyEvent(GroupNotifyEvent event) {
        // Any event type not listed here passes through with no change.
        switch (event.getEventType()) {
            case JOIN_EXIT:
                updateGroupMembership(event);
                break;
            case CREATE_TOPIC:
                // Creating a topic adds one to the matching group's popularity, and deleting one
                // subtracts one.
                updatePopularity(event, 1);
                break;
            case DELETE_TOPIC:
                updatePopularity(event, -1);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttentionEvent(AttentionEvent event) {
        // The users section holds at most one binder, the one added by addRecommendUsers, so index
        // 0 is the whole strip. It is null-checked because that section can be left empty.
        GroupRecommendUserBinder userBinder = (GroupRecommendUserBinder) adapter.getItem(GroupViewType.TYPE_RECOMMEND_USER, 0);
        if (userBinder != null) {
            List<RecommendUserEntity> users = userBinder.getUsers();
            if (users != null && !users.isEmpty()) {
                for (RecommendUserEntity user : users) {
                    // userId is turned into a string to compare with the event's id. Only the
                    // first matching user is updated.
                    if (String.valueOf(user.userId).equals(event.getUserId())) {
                        user.setIsAttention(event.isAttention());
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Scans the group binders for the event's group id. isActive means joined, so the flag is set
     * and the member count moves by one. Example: 120 members become 121 on a join and 119 on a
     * leave. The scan stops at the first match.
     */
    private void updateGroupMembership(GroupNotifyEvent event) {
        List<? extends Binder<ViewType, RecyclerView.ViewHolder>> groupBinders = adapter.getAllItem(GroupViewType.TYPE_GROUP);
        if (groupBinders != null && !groupBinders.isEmpty()) {
            for (Binder<ViewType, RecyclerView.ViewHolder> binder : groupBinders) {
                RecommendGroupBinder groupBinder = (RecommendGroupBinder) binder;
                GroupItem group = groupBinder.getGroup();
                if (group.getCircleId() == event.getGroupId()) {
                    boolean isJoined = event.isActive();
                    int delta = isJoined ? 1 : -1;
                    group.setJoined(isJoined);
                    group.setMemberTotal(group.getMemberTotal() + delta);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Adds delta to the first group whose id matches. Groups not yet loaded are left alone, and
     * their counts come from the next reload.
     */
    private void updatePopularity(GroupNotifyEvent event, int delta) {
        List<? extends Binder<ViewType, RecyclerView.ViewHolder>> groupBinders = adapter.getAllItem(GroupViewType.TYPE_GROUP);
        if (groupBinders != null && !groupBinders.isEmpty()) {
            for (Binder<ViewType, RecyclerView.ViewHolder> binder : groupBinders) {
                RecommendGroupBinder groupBinder = (RecommendGroupBinder) binder;
                GroupItem group = groupBinder.getGroup();
                if (group.getCircleId() == event.getGroupId()) {
                    group.setPopularityTotal(group.getPopularityTotal() + delta);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    //记录上次点击时间，用于屏蔽取消关注按钮的连续点击
    private long lastClickTime = 0;

    @Override
    protected void lazyLoad() {
        // Runs the base lazy load first, then logs column 301 through the application context.
        super.lazyLoad();
        // 添加统计  栏目专区
        LogIdManager.getInstance().setColumnId(301, 0);
        StaticsticsManager.getInstance().columnClickEvent(MgdmApplication.getAppContext());
    }

}
