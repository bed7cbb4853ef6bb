/*
 * Shows a paged list of one user's topics in a refreshable RecyclerView, with a loading view that
 * covers the list while loading, on empty results and on errors. bindContentView binds the views,
 * creates the API services, registers on EventBus and wires load-more. initView runs the first
 * load, and pageIndex carries the next page number between the first load and every load-more. The
 * topics list is shared with the adapter and changed in place by loads, praise actions and
 * GroupNotifyEvent messages, each followed by notifyDataSetChanged. Row actions open topic or work
 * detail screens or a delete or report dialog, or send a praise.
 */
package com.brinevik.cmdm.ui.my.space;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.groups.GroupApiService;
import com.brinevik.cmdm.apiservice.zone.ZoneApiService;
import com.brinevik.cmdm.event.GroupNotifyEvent;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.common.PraiseBean;
import com.brinevik.cmdm.entity.find.search.Topic;
import com.brinevik.cmdm.entity.find.search.UserInfo;
import com.brinevik.cmdm.entity.groups.topic.TopicBean;
import com.brinevik.cmdm.entity.zone.TopicZoneList;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.exception.ErrorCodeException;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.groups.TopicDetailActivity;
import com.brinevik.cmdm.ui.groups.view.GroupLoadingView;
import com.brinevik.cmdm.ui.my.group.TopicDeleteDialog;
import com.brinevik.cmdm.ui.my.group.TopicReportDialog;
import com.brinevik.cmdm.ui.my.space.adapter.SpaceTopicListAdapter;
import com.brinevik.cmdm.ui.my.usergrowth.dialog.UserGrowthDialogActivity;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.ListUtil;
import com.brinevik.core.utils.ToastUtils;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

public class SpaceTopicFragment extends BaseLazyFragment {

    @BindView(R.id.materialRefreshLayout)
    MaterialRefreshLayout materialRefreshLayout;

    @BindView(R.id.spaceTopic_rcyv)
    RecyclerView spaceTopicRcyv;
    @BindView(R.id.nested_scrv)
    NestedScrollView nestedScrv;
    @BindView(R.id.groupLoadingView)
    GroupLoadingView groupLoadingView;

    private SpaceTopicListAdapter topicAdapter;
    private GroupApiService groupApi;
    private ZoneApiService zoneApi;
    /**
     * This is the same list instance the adapter displays. It is only ever mutated, never
     * replaced, so the adapter sees every change once it is notified.
     */
    private ArrayList<Topic> topics = new ArrayList<>();
    /**
     * The adapter and the more-menu handler capture this object in bindContentView, so setUserInfo
     * only takes effect if it is called before then.
     */
    private UserInfo userInfo = new UserInfo();
    private String userId;
    /**
     * Number of the next page to request. It starts at 1 and advances only after a page with
     * topics arrives: the first load asks for page 1 and sets it to 2, and the next load-more asks
     * for page 2 and sets it to 3. Failed or empty responses leave it unchanged, so a retry asks
     * for the same page.
     */
    int pageIndex = 1;
    int pageSize = 12;
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public static SpaceTopicFragment newInstance(String userId) {
        SpaceTopicFragment fragment = new SpaceTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_space_topic;
    }

    @Override
    public void bindContentView(View rootView) {
        ButterKnife.bind(this, rootView);
        groupApi = ApiServiceManager.create(GroupApiService.class);
        zoneApi = ApiServiceManager.create(ZoneApiService.class);
        // Paired with the unregister in onDestroyViewLazy, so events only reach this fragment
        // while its view exists.
        EventBus.getDefault().register(this);
        if(getArguments() != null ){
             userId = getArguments().getString("userId");
         }

        spaceTopicRcyv.setLayoutManager(new LinearLayoutManager(hostActivity));
        topicAdapter = createAdapter(userInfo, topics);
        spaceTopicRcyv.setAdapter(topicAdapter);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener(){

            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-to-refresh only ends the animation; it does not reload the list or reset
                // pageIndex.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout layout) {
                // Requests the page at pageIndex with the same size as the first load, and appends
                // the results instead of clearing the list.
                Observable<ResponseBean<TopicZoneList>> observable= zoneApi.zoneTopic(userId,pageIndex, pageSize);
                observable.compose(bindUntilEvent(FragmentEvent.DESTROY))
                        .subscribe(new ProgressSubscriber<ResponseBean<TopicZoneList>>() {
                            @Override
                            protected void onNext(ResponseBean<TopicZoneList> data, int code) {
                                TopicZoneList result = data.getResult();
                                // Any missing or empty page counts as the end: load-more is
                                // switched off and a no-more toast is shown.
                                if (result != null && result.topicList != null
                                        && (result.topicList != null) && result.topicList.size() > 0) {
                                    topics.addAll(result.topicList);
                                    pageIndex += 1;
                                    topicAdapter.notifyDataSetChanged();
                                } else {
                                    materialRefreshLayout.setLoadMore(false);
                                    ToastUtils.showShort(getResources().getString(com.melvenia.loginlib.R.string.no_more_tips));
                                }
                                // Called on every outcome, errors included, so the load-more
                                // indicator never stays active.
                                layout.finishRefreshLoadMore();
                            }

                            @Override
                            protected void onError(AppException exception, int code, int retryCount) {
                                layout.finishRefreshLoadMore();
                            }
                        });
            }

        });
    }

    @Override
    public void initView() {
        // Also called from the reload listener, which reruns the whole first load.
        loadTopics();//初始化视图
    }

    @Override
    public void initData() {
        groupLoadingView.setReloadListener(new GroupLoadingView.ReloadListener() {
            @Override
            public void onReload() {
                initView();
            }
        });
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        EventBus.getDefault().unregister(this);
    }

    private void loadTopics() {
        // Shows the loading view over the list until the response decides the final state.
        showLoadState(1);
        Observable<ResponseBean<TopicZoneList>> observable= zoneApi.zoneTopic(userId,pageIndex, pageSize);
        observable.compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ProgressSubscriber<ResponseBean<TopicZoneList>>() {
                    @Override
                    protected void onNext(ResponseBean<TopicZoneList> data, int code) {
                        if (data != null && data.getResult() != null) {
                            TopicZoneList result = data.getResult();
                            // A page is shown only when isVisible is true and the list has items;
                            // otherwise the server's showTip becomes the no-data text.
                            if (result.isVisible && result.topicList != null && !result.topicList.isEmpty()) {
                                showLoadState(2);
                                // Clears the list first, so a repeated first load replaces it
                                // instead of appending to it.
                                topics.clear();
                                pageIndex += 1;
                                topics.addAll(result.topicList);
                                PrintLog.i("SpaceTopicFragment", "spaceTopicAdapter.getItemCount():" + topicAdapter.getItemCount());
                                topicAdapter.notifyDataSetChanged();
                            } else {
                                groupLoadingView.setNoDataText(result.showTip);
                                showLoadState(3);
                            }
                        } else {
                            // A missing response or result falls back to the local empty-space
                            // text.
                            groupLoadingView.setNoDataText(R.string.space_empty_str);
                            showLoadState(3);
                        }
                    }

                    @Override
                    protected void onError(AppException exception, int code, int retryCount) {
                        showLoadState(-1);
                    }
                });
    }

    /**
     * 根据状态设置错误图片文字
     *
     * @param state
     */
    public void showLoadState(int state) {
        // The states are 1 loading, 2 content, 3 no data and -1 error. Only state 2 shows the
        // refresh layout; the other three hide it and show the scroll view that holds the loading
        // view. Any other number changes nothing.
        switch (state) {
            case 2:
                materialRefreshLayout.setVisibility(View.VISIBLE);
                nestedScrv.setVisibility(View.GONE);
                groupLoadingView.setState(GroupLoadingView.LoadState.COMPLETE);
                break;
            case 1:
                materialRefreshLayout.setVisibility(View.GONE);
                nestedScrv.setVisibility(View.VISIBLE);
                groupLoadingView.setState(GroupLoadingView.LoadState.LOADING);
                break;
            case 3:
                materialRefreshLayout.setVisibility(View.GONE);
                nestedScrv.setVisibility(View.VISIBLE);
                groupLoadingView.setState(GroupLoadingView.LoadState.NO_DATA);
                break;
            case -1:
                materialRefreshLayout.setVisibility(View.GONE);
                nestedScrv.setVisibility(View.VISIBLE);
                groupLoadingView.setState(GroupLoadingView.LoadState.ERROR);
                break;
            default:
                break;
        }
    }
    /**
     * 创建适配器
     *
     * @return
     */
    private SpaceTopicListAdapter createAdapter(final UserInfo user, List<Topic> list) {
        // The listener methods run when rows in the adapter are clicked. user is the object passed
        // in here, not the current userInfo field.
        SpaceTopicListAdapter adapter = new SpaceTopicListAdapter(getActivity(), user, list);
        adapter.setActionListener(new SpaceTopicListAdapter.OnTopicActionListener() {

            @Override
            public void onMoreClick(Topic data) {
                TopicBean topicBean = new TopicBean();
                topicBean.setCircleId(data.getCircleId());
                topicBean.setTopicId(data.getTopicId());
                topicBean.setTitle(data.getTitle());
                topicBean.setContent(data.getContent());
                topicBean.setShareUrl(data.getShareUrl());
                // Integer.valueOf throws NumberFormatException if user.userId is null or not
                // numeric.
                topicBean.setUserId(Integer.valueOf(user.userId));
                topicBean.setPicList(data.getPicList());
                // The delete dialog opens only when a user is logged in and their id string equals
                // the topic owner's id. Everyone else, including logged-out users, gets the report
                // dialog.
                if (UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()
                        && UserInfoManager.getUserLoginInfo().getUserInfo().getUserId().equals(topicBean.getUserId() + "")) {//删除
                    new TopicDeleteDialog(getHostActivity(), topicBean).show();
                } else {//举报
                    new TopicReportDialog(getHostActivity(), topicBean).show();
                }
            }

            @Override
            public void onPraiseClick(final Topic data) {
                // The praise runs from the login proxy's callback, which receives whether the
                // login succeeded.
                LoginProxyAction.create(getActivity())
                        .setLoginCall(new LoginCallback() {
                            @Override
                            public void doAction(boolean isSuccess) {
                                praiseTopic(data);
                            }
                        })
                        .execute();
            }
            @Override
            public void onCommentClick(final Topic data) {
                // Opens the detail screen with both boolean flags set to true, unlike a row click,
                // which passes false first.
                TopicDetailActivity.start(getActivity(),data.getCircleId(), data.getTopicId(), true, true);
            }

            @Override
            public void onItemClick(final Topic data) {
                //这里要注意is_forward取值
                int topicId=data.getIsForward()==1?data.getForwardTopicId():data.getTopicId();
                // circleId stays the row's own value even when topicId is the forwarded one.
                TopicDetailActivity.start(getActivity(),  data.circleId,topicId, false, true);
            }

            @Override
            public void onOpusClick(Topic data) {
                openOpus(data);
            }
        });
        return adapter;
    }

    private void openOpus(Topic opus) {
            // Only opusType "4" and "2" open a screen; a null, empty or other type does nothing.
            // Both intents carry opusId and hwOpusId and start in a new task.
            if (!TextUtils.isEmpty(opus.opusType) && opus.opusType.equals("4")) {// 动画类
                Intent intent = new Intent(getHostActivity(), CartoonDetailActivity.class);
                intent.putExtra("opusId", opus.opusId);
                intent.putExtra("", opus.hwOpusId);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getHostActivity().startActivity(intent);
            } else if (!TextUtils.isEmpty(opus.opusType) && opus.opusType.equals("2")) {// 漫画
                Intent intent = new Intent(getHostActivity(), ComicsDetailActivity.class);
                intent.putExtra("opusId", opus.opusId);
                intent.putExtra("", opus.hwOpusId);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getHostActivity().startActivity(intent);
            }
    }

    /**
     * 话题点赞
     *
     * @param data
     */
    private void praiseTopic(final Topic data) {
        // A topic already marked as praised is refused locally with a toast, so no request is
        // sent.
        if(data.getPraisedStatus()){
            ToastUtils.showShort(R.string.repeat_praise);
            return;
        }else{
            // Updates the row optimistically before the request runs: a count of 10 shows 11 at
            // once and goes back to 10 if the call fails.
            data.setPraisedStatus(true);
            data.setPraiseTotal(data.getPraiseTotal()+1);
            topicAdapter.notifyDataSetChanged();
            Observable<ResponseBean> observable= (Observable) groupApi.topicPraiseSubmit(data.getTopicId());
            observable.subscribe(new ProgressSubscriber<ResponseBean>() {
                @Override
                protected void onNext(ResponseBean bean, int code) {
                    // 用户成长奖励弹窗
                    List ugRespList = bean.getUgResponseList();
                    // Reward dialogs are shown only when the response lists some rewards and the
                    // fragment still has a host activity.
                    if (!ListUtil.isEmpty(ugRespList)&&hostActivity!=null) {
                        UserGrowthDialogActivity.showPrizeDialogs(ugRespList);
                    }

                    // 话题点赞内积分上报埋锁点
                    StaticsticsManager.getInstance().userGoodEvent(getActivity(),data.getTopicId(), "02");

                }
                @Override
                protected void onError(AppException exception, int code, int retryCount) {
                    ToastUtils.showShort(exception.getMessage());
                    // On failure, the praised flag stays true only when the server reports an
                    // earlier praise. In that case the row keeps its liked state while the extra
                    // count is removed.
                    data.setPraisedStatus(isRePraise(exception));
                    data.setPraiseTotal(data.getPraiseTotal()-1);
                    topicAdapter.notifyDataSetChanged();
                }
                private boolean isRePraise(AppException exception) {
                    // Only an ErrorCodeException can yield true, and its data is read as a
                    // PraiseBean.
                    return (exception instanceof ErrorCodeException) ? ((PraiseBean)((ErrorCodeException) exception).getData()).isRePraise() : false;
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupNotifyEvent(GroupNotifyEvent event) {
        PrintLog.i("event",getClass().getSimpleName() + " " + event.getEventType().toString());
        switch (event.getEventType()) {
            case TOPIC_PRAISE_CHANGED:
                //更新界面
                for (Topic data:topics) {
                    if(data.getTopicId().intValue() == event.getTopicId()){
                        data.setPraisedStatus(true);
                        // Takes the count from the event instead of adding one, so a praise made
                        // on another screen shows the event's figure.
                        data.setPraiseTotal(event.getPraiseCount());
                        topicAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
            case COMMENT_CHANGED:
                for (Topic data:topics) {
                    if(data.getTopicId().intValue()==event.getTopicId()){
                        data.setCommentTotal(event.getCommentCount());
                        topicAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
            case DELETE_TOPIC:
                //删除
                for (Topic data:topics) {
                    if(data.getTopicId().intValue()==event.getTopicId()){
                        // The break right after remove is needed, because continuing the for-each
                        // over the changed list can throw ConcurrentModificationException.
                        topics.remove(data);
                        topicAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
        }
    }
}
