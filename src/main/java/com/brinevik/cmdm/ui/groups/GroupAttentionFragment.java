/*
 * Shows a logged-in user's group feed: the groups they follow (or recommended groups when they
 * follow none), a header with today's new-topic count, a paged topic list, and a block of
 * recommended users placed among the topics. A full load zips the attention request with topic
 * page 1, rebuilds each adapter section, then calls notifyDataSetChanged once; pull-up adds later
 * topic pages to the back section. Join, exit, follow, unfollow and praise change the bound entity
 * first and undo the change if the request fails. EventBus events trigger reloads, in-place count
 * updates or the login prompt, and the fragment posts red-point and attention-change events in
 * turn.
 */
package com.brinevik.cmdm.ui.groups;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;

import com.brinevik.android.R;
import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.apiservice.groups.GroupApiService;
import com.brinevik.cmdm.apiservice.usercenter.AttentionApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.base.TaskPrizeInfo;
import com.brinevik.cmdm.entity.common.PraiseBean;
import com.brinevik.cmdm.entity.detail.topic.PicInfo;
import com.brinevik.cmdm.entity.detail.topic.TopicInfo;
import com.brinevik.cmdm.entity.detail.topic.TopicList;
import com.brinevik.cmdm.entity.groups.BaseFamousEntity;
import com.brinevik.cmdm.entity.groups.GroupAttentionEntity;
import com.brinevik.cmdm.entity.groups.GroupItem;
import com.brinevik.cmdm.entity.groups.RecommendFamousEntity;
import com.brinevik.cmdm.entity.groups.topic.TopicBean;
import com.brinevik.cmdm.event.AttentionChangedEvent;
import com.brinevik.cmdm.event.GroupNotifyEvent;
import com.brinevik.cmdm.event.LoginEvent;
import com.brinevik.cmdm.event.LogoutEvent;
import com.brinevik.cmdm.event.RefreshGroupRedPointEvent;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.exception.ErrorCodeException;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.groups.binder.GroupAttentionFamousBinder;
import com.brinevik.cmdm.ui.groups.binder.GroupAttentionGroupBinder;
import com.brinevik.cmdm.ui.groups.binder.GroupAttentionMyGroupBinder;
import com.brinevik.cmdm.ui.groups.binder.GroupAttentionTopicBinder;
import com.brinevik.cmdm.ui.groups.binder.GroupAttentionTopicHeaderBinder;
import com.brinevik.cmdm.ui.groups.binder.NoDataBinder2;
import com.brinevik.cmdm.ui.my.group.MyGroupTopicActivity;
import com.brinevik.cmdm.ui.my.group.TopicDeleteDialog;
import com.brinevik.cmdm.ui.my.group.TopicReportDialog;
import com.brinevik.cmdm.ui.my.space.SpaceActivity;
import com.brinevik.cmdm.ui.my.usergrowth.dialog.UserGrowthDialogActivity;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.dialog.AlertDialogBuilder;
import com.brinevik.component.uikit.dialog.DialogBuilder;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.utils.ListUtil;
import com.brinevik.core.utils.ToastUtils;

import java.util.List;

import jp.satorufujiwara.binder.Section;
import jp.satorufujiwara.binder.ViewType;
import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class GroupAttentionFragment extends BaseLazyFragment {
    public static GroupAttentionFragment newInstance() {
        return new GroupAttentionFragment();
    }

    /**
     * Sections of the recycler list. position() and viewType() both return the ordinal, so
     * declaration order sets where each section sits and gives each section its own view type.
     * TYPE_RECOMMEND_FAMOUS is declared between the first three topics (TYPE_TOPIC_FRONT) and the
     * rest (TYPE_TOPIC_BACK), so reordering the constants moves blocks on screen.
     */
    private enum SectionType implements Section, ViewType {
        // group
        TYPE_ATTENTION_GROUP, // 我的关注
        TYPE_RECOMMEND_GROUP, // 推荐的热门圈子

        // topic
        TYPE_TOPIC_HEADER,
        /**
         * Placeholder that takes the place of the topics when a topic list comes back empty.
         */
        TYPE_NO_DATA,
        TYPE_TOPIC_FRONT,
        TYPE_RECOMMEND_FAMOUS,
        TYPE_TOPIC_BACK;

        @Override
        public int position() {
            return ordinal();
        }

        @Override
        public int viewType() {
            return ordinal();
        }
    }

    // apis
    private GroupApiService groupApi;
    private AttentionApiService attentionApi;
    /**
     * Holds every section; auto-notify is turned off in bindContentView, so each change must be
     * followed by an explicit notify call.
     */
    private RecyclerBinderAdapter<Section, ViewType> adapter;
    /**
     * Kept so a successful block can remove that user from the famous block currently bound; a new
     * instance is made each time the section is rebuilt with data.
     */
    private GroupAttentionFamousBinder famousBinder;

    private View loginLayout;
    private Button loginButton;
    private MaterialRefreshLayout refreshLayout;
    /**
     * Topic page requested by the next pull-up; set to 2 after a full load (which brings page 1)
     * and to page + 1 after each page that arrives.
     */
    private int nextPage;
    /**
     * Page passed to circleMainAttention with a page size of five; after each successful full load
     * it advances and wraps within the page count derived from recommFamousTotal, so successive
     * refreshes ask for successive pages.
     */
    private int pageIndex = 1;
    /**
     * Time of the last unfollow tap, used to drop taps that come less than 500 ms apart.
     */
    private long lastClickTime;
    /**
     * True when the last full load returned at least one followed group, or after the first
     * successful join; it picks the empty-topic message and decides whether a join must reload the
     * topics.
     */
    private boolean hasAttention;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in bindContentView, so the subscriber methods stop receiving
        // events once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_group_attention;
    }

    @Override
    public void bindContentView(View contentView) {
        // Registered at view binding so login, logout and group events are caught from then on;
        // every @Subscribe method below runs on the main thread.
        EventBus.getDefault().register(this);

        groupApi = ApiServiceManager.create(GroupApiService.class);
        attentionApi = ApiServiceManager.create(AttentionApiService.class);

        loginLayout = findView(R.id.login_layout);
        loginButton = findView(R.id.login_btn);

        refreshLayout = findView(R.id.refresh_layout);
        refreshLayout.setRefresh(true);

        RecyclerView rcyv = findView(R.id.rcyv);
        rcyv.setLayoutManager(new LinearLayoutManager(getHostActivity()));

        adapter = new RecyclerBinderAdapter<>();
        // Adding or removing binders does not redraw on its own; each rebuild replaces all of its
        // sections and then calls notifyDataSetChanged once, so a change made without that call
        // will not show.
        adapter.setNotifyOnChange(false);
        rcyv.setAdapter(adapter);
    }

    @Override
    public void initView() {
        // Only a logged-in user gets a feed request; everyone else sees the login prompt until a
        // LoginEvent arrives.
        if (UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()) {
            showLoading();
            loadGroupsAndTopics(false);
        } else {
            showLoginPrompt();
        }
    }

    @Override
    public void initData() {
        // Pull-down reloads everything as a refresh, so an error keeps the old content; pull-up
        // asks for nextPage of topics.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // refresh header
                loadGroupsAndTopics(true);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // refresh footer
                loadTopicPage(nextPage);
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginProxyAction.create(getHostActivity()).execute();
            }
        });
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        // The error view's reload runs the same login check and first load as the initial display.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initView();
            }
        };
    }

    /**
     * Calls the base content state directly, because the local showContent override would make the
     * list visible; here the list is hidden and the login panel shown.
     */
    private void showLoginPrompt() {
        super.showContent();
        refreshLayout.setVisibility(View.GONE);
        loginLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showLoading() {
        // Each state override also sets the two local views, since the base states only know their
        // own views; loading hides both the list and the login panel.
        super.showLoading();
        refreshLayout.setVisibility(View.GONE);
        loginLayout.setVisibility(View.GONE);
    }

    @Override
    protected void showContent() {
        super.showContent();
        refreshLayout.setVisibility(View.VISIBLE);
        loginLayout.setVisibility(View.GONE);
    }

    @Override
    protected void showNoData() {
        super.showNoData();
        // The no-data state keeps the refresh layout visible so pull-down can still retry.
        refreshLayout.setVisibility(View.VISIBLE);
        loginLayout.setVisibility(View.GONE);
    }

    /**
     * Zips the attention request (pageIndex, five per page) with topic page 1 of 20, so nothing is
     * shown until both have emitted. isRefresh decides whether a failure replaces the screen with
     * the error view or quietly leaves the current content in place.
     */
    private void loadGroupsAndTopics(final boolean isRefresh) {
        Observable.zip(
                groupApi.circleMainAttention(pageIndex, 5),
                groupApi.circleNews(1, 20),
                new Func2<ResponseBean<GroupAttentionEntity>, ResponseBean<TopicList>, SparseArray<Object>>() {
                    @Override
                    public SparseArray<Object> call(ResponseBean<GroupAttentionEntity> resp1, ResponseBean<TopicList> resp2) {
                        // Key 0 holds the attention entity and key 1 the topic list; a key is left
                        // out when its response is not a success or has no result, and the
                        // consumer treats a missing key as a failure.
                        SparseArray<Object> sparseArray = new SparseArray<>();
                        if (resp1.isSuccess() && resp1.getResult() != null) {
                            sparseArray.append(0, resp1.getResult());
                        }
                        if (resp2.isSuccess() && resp2.getResult() != null) {
                            sparseArray.append(1, resp2.getResult());
                        }
                        return sparseArray;
                    }
                }
        ).observeOn(Schedulers.io())
                .map(new Func1<SparseArray<Object>, SparseArray<Object>>() {
                    @Override
                    public SparseArray<Object> call(SparseArray<Object> objects) {
                        TopicList topicList = (TopicList) objects.get(1);
                        if (topicList != null && topicList.getList() != null) {
                            markPraised(topicList);
                        }
                        return objects;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<SparseArray<Object>>bindToLifecycle())
                .subscribe(new ProgressSubscriber<SparseArray<Object>>() {
                    @Override
                    protected void onNext(SparseArray<Object> data, int requestType) {
                        handleAttentionResult(data, requestType);
                    }

                    @SuppressWarnings({"unchecked"})
                    protected void handleAttentionResult(SparseArray<Object> data,
                                                         int requestType) {
                        // Stops the pull-down spinner whether or not the data turns out to be
                        // usable.
                        refreshLayout.finishRefresh();
                        GroupAttentionEntity groupAttentionEntity = (GroupAttentionEntity) data.get(0);
                        TopicList topicList = (TopicList) data.get(1);
                        // Either part missing counts as a failure: a first load shows the error
                        // view, while a pull-down refresh leaves the existing list as it is.
                        if (groupAttentionEntity == null || topicList == null) {
                            if (!isRefresh) {
                                showApiError();
                            } //else nothing to do
                        } else {
                            showContent();
                            // Set before binding, so addTopics receives the right empty-state flag
                            // and later joins know whether a reload is needed.
                            hasAttention = groupAttentionEntity.attentionCircleList != null && !groupAttentionEntity.attentionCircleList.isEmpty();
                            // Each add method clears its own sections first, so repeating the load
                            // never duplicates rows; the single notifyDataSetChanged below then
                            // shows every section at once.
                            bindGroups(adapter,
                                    groupAttentionEntity.attentionCircleList,
                                    groupAttentionEntity.recommCircleList);
                            addTopicHeader(adapter, groupAttentionEntity.attentionCircleTodayTopicSum);
                            addTopics(adapter, topicList, hasAttention);
                            addRecommendFamous(adapter, groupAttentionEntity.recommFamousList);
                            adapter.notifyDataSetChanged();

                            // Recomputed after addTopics, because that method leaves load-more
                            // unchanged when the list is empty. Example: 3 front plus 17 back
                            // gives 20 shown; a total of 45 enables pull-up, while a total of 20
                            // disables it.
                            int size = adapter.getSectionSize(SectionType.TYPE_TOPIC_FRONT)
                                    + adapter.getSectionSize(SectionType.TYPE_TOPIC_BACK);
                            boolean isLoadMore = size < topicList.getTotal();
                            refreshLayout.setLoadMore(isLoadMore);

                            // This load already brought topic page 1, so pull-up continues at page
                            // 2.
                            nextPage = 2;
                            // Ceiling of recommFamousTotal divided by five, with at least one
                            // page. Example: a total of 12 gives 11 / 5 + 1 = 3 pages; a total of
                            // 0 gives -1 / 5 + 1 = 1, because Java integer division truncates
                            // toward zero.
                            int attTotalPages = (groupAttentionEntity.recommFamousTotal - 1) / 5 + 1;
                            // Advances and wraps. The modulo gives 0 on passing the last page, and
                            // the check maps that 0 back to attTotalPages, which keeps the value
                            // in 1..attTotalPages. Example with 3 pages: 1 becomes 2, 2 becomes (3
                            // % 3 = 0) and then 3, and 3 becomes 1.
                            pageIndex = (pageIndex + 1) % attTotalPages;
                            if (pageIndex == 0) {
                                pageIndex = attTotalPages;
                            }
                        }
                    }

                    @Override
                    protected void onError(AppException e, int requestType, int requestStatus) {
                        refreshLayout.finishRefresh();
                        if (!isRefresh)
                            showApiError();
                    }
                })
        ;
    }

    private void markPraised(TopicList topicList) {
        if (topicList != null) {
            List<TopicInfo> list = topicList.getList();
            if (list != null) {
                for (TopicInfo topic : list) {
                    boolean praised = topic.isPraised();
                }
            }
        }
    }

    /**
     * Loads one topic page of 20. Page 1 replaces all topic sections (used after a first join);
     * any other page is appended to TYPE_TOPIC_BACK. nextPage advances only when data arrives, so
     * a failed pull-up retries the same page next time.
     */
    private void loadTopicPage(final int page) {
        groupApi.circleNews(page, 20)
                .observeOn(Schedulers.io())
                .map(new Func1<ResponseBean<TopicList>, TopicList>() {
                    @Override
                    public TopicList call(ResponseBean<TopicList> topicListResponseBean) {
                        // The result may be null; handleTopics then binds nothing, but it still
                        // stops the load-more spinner.
                        TopicList topicList = topicListResponseBean.getResult();
                        markPraised(topicList);
                        return topicList;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<TopicList>() {
                    @Override
                    protected void onNext(TopicList data, int requestType) {
                        handleTopics(data, requestType);
                    }

                    protected void handleTopics(TopicList data, int requestType) {
                        refreshLayout.finishRefreshLoadMore();
                        // A null page leaves the sections and nextPage unchanged.
                        if (data != null) {
                            if (page == 1) {
                                addTopics(adapter, data, true);
                            } else {
                                appendTopics(adapter, data);
                            }
                            adapter.notifyDataSetChanged();
                            nextPage = page + 1;
                        }
                    }

                    @Override
                    protected void onError(AppException e, int requestType, int requestStatus) {
                        refreshLayout.finishRefreshLoadMore();
                    }
                })
        ;
    }

    /**
     * Followed groups and recommended groups exclude each other, so at most one of the two
     * sections is bound. The red point is also posted here: off when the user follows no group,
     * otherwise on if any followed group has new topics.
     */
    private void bindGroups(RecyclerBinderAdapter adapter,
                            List<GroupItem> attentionList,
                            List<GroupItem> recommendList) {
        adapter.removeAll(SectionType.TYPE_ATTENTION_GROUP);
        adapter.removeAll(SectionType.TYPE_RECOMMEND_GROUP);

        if (attentionList == null || attentionList.isEmpty()) {
            postUserState(false);
            addRecommendGroups(adapter, recommendList);
        } else {
            addAttentionGroups(adapter, attentionList);
            postUserState(hasNewTopics(attentionList));
        }
    }

    /**
     * Clicking a followed group clears its new-topic count locally and redraws before opening the
     * group, then recounts over the whole list so the red point goes off once no group has new
     * topics. The More link opens the user's own group topic list.
     */
    private void addAttentionGroups(RecyclerBinderAdapter adapter, List<GroupItem> list) {
        GroupAttentionMyGroupBinder groupBinder = new GroupAttentionMyGroupBinder(getHostActivity(), SectionType.TYPE_ATTENTION_GROUP);
        groupBinder.setGroups(list);
        groupBinder.setListener(new GroupAttentionMyGroupBinder.MyGroupListener() {
            @Override
            public void onMoreClick() {
                LogIdManager.getInstance().setColumnId(30402, 0);
                StaticsticsManager.getInstance().columnClickEvent(getHostActivity());
                MyGroupTopicActivity.start(getHostActivity());
            }

            @Override
            public void onItemClick(GroupItem group, int position, List<GroupItem> attentionList) {
                LogIdManager.getInstance().setColumnId(30401, position + 1);
                StaticsticsManager.getInstance().columnClickEvent(getHostActivity());
                group.setNewTopicNum(0);
                GroupAttentionFragment.this.adapter.notifyDataSetChanged();
                GroupDetailActivity.start(getHostActivity(), group.getCircleId());
                // 点击后重新统计新话题数，刷新红点
                boolean isLight = hasNewTopics(attentionList);
                postUserState(isLight);
            }
        });
        adapter.add(SectionType.TYPE_ATTENTION_GROUP, groupBinder);
    }

    /**
     * The join button toggles: a group already joined asks for confirmation before exit, while a
     * group not joined is joined at once.
     */
    private void addRecommendGroups(RecyclerBinderAdapter adapter, List<GroupItem> list) {
        GroupAttentionGroupBinder groupBinder = new GroupAttentionGroupBinder(getHostActivity(), SectionType.TYPE_RECOMMEND_GROUP);
        groupBinder.setGroups(list);
        groupBinder.setListener(new GroupAttentionGroupBinder.GroupListener() {
            @Override
            public void onMoreClick() {
                GroupCategoryActivity.start(getHostActivity());
            }

            @Override
            public void onGroupClick(GroupItem item) {
                GroupDetailActivity.start(getHostActivity(), item.getCircleId());
            }

            @Override
            public void onJoinClick(GroupItem item) {
                if (item.isJoined()) {
                    confirmExitGroup(item);
                } else {
                    joinGroup(item);
                }
            }
        });
        adapter.add(SectionType.TYPE_RECOMMEND_GROUP, groupBinder);
    }

    /**
     * Rebuilt on every full load with the attention entity's count of today's topics.
     */
    private void addTopicHeader(RecyclerBinderAdapter adapter, int newsCount) {
        adapter.removeAll(SectionType.TYPE_TOPIC_HEADER);
        GroupAttentionTopicHeaderBinder binder = new GroupAttentionTopicHeaderBinder(getHostActivity(), SectionType.TYPE_TOPIC_HEADER);
        binder.setNewsCount(newsCount);
        adapter.add(SectionType.TYPE_TOPIC_HEADER, binder);
    }

    /**
     * Splits the topics: the first three go to TYPE_TOPIC_FRONT and the rest to TYPE_TOPIC_BACK,
     * so the famous block appears after the third topic. isNewsTopic only picks the empty-list
     * message. Example: 20 topics give 3 front and 17 back.
     */
    private void addTopics(RecyclerBinderAdapter adapter,
                           TopicList topicList, boolean isNewsTopic) {
        adapter.removeAll(SectionType.TYPE_NO_DATA);
        adapter.removeAll(SectionType.TYPE_TOPIC_FRONT);
        adapter.removeAll(SectionType.TYPE_TOPIC_BACK);
        List<TopicInfo> topics = topicList.getList();
        if (topics == null || topics.isEmpty()) {
            addNoData(adapter, isNewsTopic);
        } else {
            // Equivalent to min(size, 3); with 2 topics the second loop does not run and the back
            // section stays empty.
            int max = topics.size() > 3 ? 3 : topics.size();
            for (int i = 0; i < max; i++) {
                GroupAttentionTopicBinder binder = createTopicBinder(topics.get(i), SectionType.TYPE_TOPIC_FRONT);
                adapter.add(SectionType.TYPE_TOPIC_FRONT, binder);
            }
            for (int i = 3; i < topics.size(); i++) {
                GroupAttentionTopicBinder binder = createTopicBinder(topics.get(i), SectionType.TYPE_TOPIC_BACK);
                adapter.add(SectionType.TYPE_TOPIC_BACK, binder);
            }
            int s1 = adapter.getSectionSize(SectionType.TYPE_TOPIC_FRONT);
            int s2 = adapter.getSectionSize(SectionType.TYPE_TOPIC_BACK);
            // Load-more stays on while the server total is larger than the number of topics bound
            // across both sections.
            boolean isLoadMore = topicList.getTotal() > s1 + s2;
            refreshLayout.setLoadMore(isLoadMore);
        }
    }

    /**
     * The section is removed and left out when the list is null or empty, so a load without
     * recommendations clears the block.
     */
    private void addRecommendFamous(RecyclerBinderAdapter adapter, List<RecommendFamousEntity> recommendFamousList) {
        adapter.removeAll(SectionType.TYPE_RECOMMEND_FAMOUS);

        if (recommendFamousList != null && !recommendFamousList.isEmpty()) {
            famousBinder = new GroupAttentionFamousBinder(getHostActivity(), SectionType.TYPE_RECOMMEND_FAMOUS);
            famousBinder.setFamous(recommendFamousList);
            famousBinder.setListener(new GroupAttentionFamousBinder.FamousListener() {
                @Override
                public void onMoreClick() {
                    LogIdManager.getInstance().setColumnId(30405, 0);
                    StaticsticsManager.getInstance().columnClickEvent(getHostActivity());
                    Intent intent = new Intent(getHostActivity(), FamousActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onFamousItemClick(BaseFamousEntity famousEntity, int position) {
                    LogIdManager.getInstance().setColumnId(30404, position + 1);
                    StaticsticsManager.getInstance().columnClickEvent(getHostActivity());
                    SpaceActivity.launch(getHostActivity(), String.valueOf(famousEntity.userId));
                }

                @Override
                public void onAttentionClick(View btn, RecommendFamousEntity recommendFamousEntity) {
                    if (recommendFamousEntity.isAttention()) {
                        confirmUnfollow(btn, recommendFamousEntity);
                    } else {
                        follow(btn, recommendFamousEntity);
                    }
                }

                @Override
                public void onBlockClick(View view, RecommendFamousEntity recommendFamousEntity) {
                    blockFamous(view, recommendFamousEntity);
                }
            });
            adapter.add(SectionType.TYPE_RECOMMEND_FAMOUS, famousBinder);
        }
    }

    /**
     * Appends a later page to the back section only, after removing the placeholder so it does not
     * sit above the new topics. An empty page leaves load-more unchanged.
     */
    private void appendTopics(RecyclerBinderAdapter adapter, TopicList topicList) {
        adapter.removeAll(SectionType.TYPE_NO_DATA);
        List<TopicInfo> topics = topicList.getList();
        if (topics != null && !topics.isEmpty()) {
            for (TopicInfo topicInfo : topics) {
                GroupAttentionTopicBinder topicBinder = createTopicBinder(topicInfo, SectionType.TYPE_TOPIC_BACK);
                adapter.add(SectionType.TYPE_TOPIC_BACK, topicBinder);
            }

            int s1 = adapter.getSectionSize(SectionType.TYPE_TOPIC_FRONT);
            int s2 = adapter.getSectionSize(SectionType.TYPE_TOPIC_BACK);
            boolean isLoadMore = topicList.getTotal() > s1 + s2;
            refreshLayout.setLoadMore(isLoadMore);
        }
    }

    /**
     * isNewsTopic true (the user follows groups) gives the no-news message, false gives the
     * no-followed-groups message; both offer a button that opens the group categories.
     */
    private void addNoData(RecyclerBinderAdapter adapter, boolean isNewsTopic) {
        adapter.removeAll(SectionType.TYPE_NO_DATA);
        String text = isNewsTopic ?
                getString(R.string.no_group_news) :
                getString(R.string.no_attention_group);
        NoDataBinder2 binder = new NoDataBinder2(getHostActivity(), SectionType.TYPE_NO_DATA);
        binder.setMessage(text);
        binder.setListener(new NoDataBinder2.FindGroupListener() {
            @Override
            public void onFindGroupClick() {
                GroupCategoryActivity.start(getHostActivity());
            }
        });
        adapter.add(SectionType.TYPE_NO_DATA, binder);
    }

    /**
     * Every topic row, front or back, shares these handlers. The position passed in comes from the
     * binder and is what praiseTopic hands to notifyItemChanged. Topic click and comment click
     * open the same detail screen and differ only in the boolean (false versus true) before the
     * final one.
     */
    private GroupAttentionTopicBinder createTopicBinder(TopicInfo topicInfo, SectionType sectionType) {
        GroupAttentionTopicBinder topicBinder = new GroupAttentionTopicBinder(getHostActivity(), sectionType);
        topicBinder.setTopic(topicInfo);
        topicBinder.setListener(new GroupAttentionTopicBinder.TopicListener() {
            @Override
            public void onTopicClick(int position, TopicInfo topicInfo) {
                LogIdManager.getInstance().setColumnId(30403, position + 1);
                StaticsticsManager.getInstance().columnClickEvent(getHostActivity());
                TopicDetailActivity.start(getHostActivity(), topicInfo.getCircleId(), topicInfo.getTopicId(), false, true);
            }

            @Override
            public void onAvatarClick(int position, TopicInfo topicInfo) {
                SpaceActivity.launch(getActivity(), String.valueOf(topicInfo.getUserId()));
            }

            @Override
            public void onGroupNameClick(int position, TopicInfo topicInfo) {
                LogIdManager.getInstance().setColumnId(30403, position + 1);
                StaticsticsManager.getInstance().columnClickEvent(getHostActivity());
                GroupDetailActivity.start(getHostActivity(), topicInfo.getCircleId());
            }

            @Override
            public void onOpusClick(int position, TopicInfo topicInfo) {
                openOpus(topicInfo);
            }

            @Override
            public void onPraiseClick(int position, TopicInfo topicInfo) {
                praiseTopic(position, topicInfo);
            }

            @Override
            public void onCommentClick(int position, TopicInfo topicInfo) {
                TopicDetailActivity.start(getHostActivity(), topicInfo.getCircleId(), topicInfo.getTopicId(), true, true);
            }

            @Override
            public void onMoreClick(int position, TopicInfo topicInfo) {
                showTopicMenu(topicInfo);
            }

            @Override
            public void onPicClick(int position, TopicInfo topicInfo, List<PicInfo> picInfo, int whichPic) {
                ImagePageActivity.startWithPics(getHostActivity(), whichPic, topicInfo.getPicList());
            }
        });
        return topicBinder;
    }

    /**
     * Opus type 2 opens the comics detail screen; any other value opens the cartoon detail screen.
     */
    private void openOpus(TopicInfo topicInfo) {
        if (topicInfo.getOpusType() == 2) {
            ComicsDetailActivity.start(getHostActivity(), topicInfo.getOpusId(), topicInfo.getHwOpusId());
        } else {
            CartoonDetailActivity.launch(getHostActivity(), topicInfo.getOpusId(), topicInfo.getHwOpusId());
        }
    }

    /**
     * Optimistic: the flag and count change and the row redraws before the request is sent. A
     * topic already marked as praised only shows a toast, and nothing is sent.
     */
    private void praiseTopic(final int position, final TopicInfo topic) {
        if (topic.isPraised()) {
            ToastUtils.showShort(R.string.repeat_praise);
        } else {
            topic.setPraised(true);
            topic.setPraiseTotal(topic.getPraiseTotal() + 1);
            adapter.notifyItemChanged(position);

            groupApi.topicPraiseSubmit(topic.getTopicId())
                    .subscribe(new ProgressSubscriber<ResponseBean<PraiseBean>>() {
                        @Override
                        protected void onNext(ResponseBean<PraiseBean> data, int requestType) {
                            handlePraiseResult(data, requestType);
                        }

                        protected void handlePraiseResult(ResponseBean<PraiseBean> data, int requestType) {
                            // Growth rewards are shown only when the list is non-empty and the
                            // host activity is still attached.
                            List<TaskPrizeInfo> ugResponseList = data.getUgResponseList();
                            if (!ListUtil.isEmpty(ugResponseList) && hostActivity != null) {
                                // 显示弹层
                                UserGrowthDialogActivity.showPrizeDialogs(ugResponseList);
                            }
                        }

                        @Override
                        protected void onError(AppException e, int requestType, int requestStatus) {
                            // Rollback: the count drops by one, and the praised flag takes the
                            // server's re-praise value from an ErrorCodeException (false for any
                            // other error), so a topic the server already counts stays marked as
                            // praised.
                            boolean isRePraise = isRePraised(e);
                            topic.setPraised(isRePraise);
                            topic.setPraiseTotal(topic.getPraiseTotal() - 1);
                            adapter.notifyItemChanged(position);
                            ToastUtils.showShort(e.getMessage());
                        }

                        private boolean isRePraised(AppException e) {
                            boolean isRePraise = false;
                            if (e instanceof ErrorCodeException) {
                                isRePraise = ((PraiseBean) ((ErrorCodeException) e).getData()).isRePraise();
                            }
                            return isRePraise;
                        }
                    });
        }
    }

    /**
     * Copies the fields the dialogs need into a TopicBean. The author's user id is compared as a
     * string with the logged-in id; only a logged-in author gets the delete dialog, and everyone
     * else gets the report dialog.
     */
    private void showTopicMenu(TopicInfo topicInfo) {
        final TopicBean topicBean = new TopicBean();
        topicBean.setCircleId(topicInfo.getCircleId());
        topicBean.setTopicId(topicInfo.getTopicId());
        topicBean.setTitle(topicInfo.getTitle());
        topicBean.setContent(topicInfo.getContent());
        topicBean.setShareUrl(topicInfo.getShareUrl());
        topicBean.setUserId(topicInfo.getUserId());
        topicBean.setPicList(topicInfo.getPicList());

        // 显示删除 or 举报
        String loginUserId = UserInfoManager.getUserLoginInfo().getUserInfo().getUserId();
        boolean isLogin = UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin();
        boolean isMyTopic = String.valueOf(topicInfo.getUserId()).equals(loginUserId);
        if (isLogin && isMyTopic) {
            new TopicDeleteDialog(getActivity(), topicBean).show();
        } else {
            new TopicReportDialog(getActivity(), topicBean).show();
        }
    }

    /**
     * Gathers the binders of both topic sections into one list; the result is null when both
     * sections give null, which the callers treat as no topics.
     */
    private List<GroupAttentionTopicBinder> getTopicBinders() {
        List topicFront = adapter.getAllItem(SectionType.TYPE_TOPIC_FRONT);
        List topicBack = adapter.getAllItem(SectionType.TYPE_TOPIC_BACK);
        List<GroupAttentionTopicBinder> topicList = null;
        if (topicFront != null) {
            topicList = (List) topicFront;
            if (topicBack != null)
                topicList.addAll((List) topicBack);
        } else if (topicBack != null)
            topicList = (List) topicBack;
        return topicList;
    }

    /**
     * Each binder gets the topic id and new count and applies them itself; the list is redrawn
     * whenever any topic binder exists, whether or not it matched.
     */
    private void updateTopicPraise(GroupNotifyEvent event) {
        List<GroupAttentionTopicBinder> topicList = getTopicBinders();
        if (topicList == null || topicList.isEmpty())
            return;
        for (GroupAttentionTopicBinder binder : topicList) {
            binder.updatePraise(event.getTopicId(), event.getPraiseCount());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Matches on both topic id and group id, updates only the first match, and redraws only when a
     * match is found.
     */
    private void updateTopicComment(GroupNotifyEvent event) {
        List<GroupAttentionTopicBinder> topicList = getTopicBinders();
        if (topicList == null || topicList.isEmpty())
            return;

        for (GroupAttentionTopicBinder binder : topicList) {
            TopicInfo topicInfo = binder.getTopic();
            if (topicInfo.getTopicId() == event.getTopicId() && topicInfo.getCircleId() == event.getGroupId()) {
                topicInfo.setCommentTotal(event.getCommentCount());
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Cancel only dismisses the dialog; the exit button dismisses it and then leaves the group.
     */
    private void confirmExitGroup(final GroupItem group) {
        DialogBuilder.create(getHostActivity())
                .setTitle(R.string.cartoon_confirm_button)
                .setNegativeButton(R.string.group_dialog_cancel_msg, new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View clickedView, AlertDialog dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                })
                .setPositiveButton(R.string.group_dialog_exit_msg, new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View clickedView, AlertDialog dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        exitGroup(group);
                    }
                })
                .setMessage(R.string.exit_group_dialog)
                .setCancelable(false, true)
                .show();
    }

    /**
     * Member count and joined flag change first and the list redraws, then the request is sent
     * with action 0; an error restores both values and redraws again. bindToLifecycle ties the
     * subscription to this fragment's lifecycle.
     */
    private void exitGroup(final GroupItem group) {
        group.setMemberTotal(group.getMemberTotal() - 1);
        group.setJoined(false);

        adapter.notifyDataSetChanged();

        groupApi.circleJoinQuit(group.getCircleId(), 0)
                .compose(this.<ResponseBean>bindToLifecycle())
                .subscribe(new ProgressSubscriber<ResponseBean>() {
                    @Override
                    protected void onNext(ResponseBean data, int requestType) {
                        handleResult(data, requestType);
                    }

                    protected void handleResult(ResponseBean data, int requestType) {
                        if (data != null) {
                            ToastUtils.showShort(data.getShowUserMsg());
                        }
                    }

                    @Override
                    protected void onError(AppException e, int requestType, int requestStatus) {
                        ToastUtils.showShort(e.getMessage());
                        group.setMemberTotal(group.getMemberTotal() + 1);
                        group.setJoined(true);
                        adapter.notifyDataSetChanged();
                    }
                })
        ;
    }

    /**
     * Same optimistic pattern as exitGroup, with action 1. On success, a user who followed no
     * groups before now has one, so topic page 1 is reloaded to replace the empty placeholder.
     */
    private void joinGroup(final GroupItem group) {
        group.setMemberTotal(group.getMemberTotal() + 1);
        group.setJoined(true);

        adapter.notifyDataSetChanged();

        groupApi.circleJoinQuit(group.getCircleId(), 1)
                .compose(this.<ResponseBean>bindToLifecycle())
                .subscribe(new ProgressSubscriber<ResponseBean>() {
                    @Override
                    protected void onNext(ResponseBean data, int requestType) {
                        handleResult(data, requestType);
                    }

                    protected void handleResult(ResponseBean data, int requestType) {
                        if (data != null) {
                            ToastUtils.showShort(data.getShowUserMsg());
                            // The flag is set before the reload, so a second join that succeeds
                            // before the reload returns does not start another one.
                            if (!hasAttention) {
                                hasAttention = true;
                                loadTopicPage(1);
                            }

                            List<TaskPrizeInfo> ugResponseList = data.getUgResponseList();
                            if (!ListUtil.isEmpty(ugResponseList) && hostActivity != null) {
                                UserGrowthDialogActivity.showPrizeDialogs(ugResponseList);
                            }
                        }
                    }

                    @Override
                    protected void onError(AppException e, int requestType, int requestStatus) {
                        ToastUtils.showShort(e.getMessage());
                        group.setMemberTotal(group.getMemberTotal() - 1);
                        group.setJoined(false);
                        adapter.notifyDataSetChanged();
                    }
                })
        ;
    }

    /**
     * Debounce: lastClickTime is updated even for rejected taps, so taps at 0, 300 and 700 ms open
     * only one dialog, because each later gap is under 500 ms. The first tap always passes, since
     * lastClickTime starts at 0.
     */
    private void confirmUnfollow(final View btn, final RecommendFamousEntity famous) {
        long time = System.currentTimeMillis();
        long diff = time - lastClickTime;
        lastClickTime = time;
        if (diff < 500L)
            return;

        AlertDialogBuilder.create(getActivity())
                .setTitle(R.string.cartoon_confirm_button)
                .setNegativeButton(R.string.cancel, new AlertDialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View clickedView, AlertDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.my_friends_cancel_fouse_sure, new AlertDialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View clickedView, AlertDialog dialog) {
                        unfollow(btn, famous);
                        dialog.dismiss();
                    }
                })
                .setMessage(R.string.my_friends_cancel_fouse)
                .setCancelable(false, true)
                .show();
    }

    /**
     * The button stays disabled while the request is in flight, so the entry cannot send a second
     * request; the attention flag flips first and is restored on error.
     */
    private void unfollow(final View btn, final RecommendFamousEntity famous) {
        btn.setEnabled(false);
        famous.setIsAttention(false);
        adapter.notifyDataSetChanged();
        attentionApi.deleteAttention(famous.userId)
                .compose(this.<ResponseBean>bindToLifecycle())
                .subscribe(new ProgressSubscriber<ResponseBean>() {
                    @Override
                    protected void onNext(ResponseBean data, int requestType) {
                        handleResult(data, requestType);
                    }

                    protected void handleResult(ResponseBean data, int requestType) {
                        btn.setEnabled(true);
                    }

                    @Override
                    protected void onError(AppException e, int requestType, int requestStatus) {
                        btn.setEnabled(true);
                        famous.setIsAttention(true);
                        adapter.notifyDataSetChanged();
                        ToastUtils.showShort(e.getMessage());
                    }
                })
        ;
    }

    /**
     * Same pattern as unfollow. Only a successful follow posts AttentionChangedEvent, tagged with
     * this class's simple name, and shows growth rewards while the fragment still has a context.
     */
    private void follow(final View btn, final RecommendFamousEntity famous) {
        btn.setEnabled(false);
        famous.setIsAttention(true);
        adapter.notifyDataSetChanged();
        attentionApi.makeAttention(famous.userId)
                .compose(this.<ResponseBean>bindToLifecycle())
                .subscribe(new ProgressSubscriber<ResponseBean>() {
                    @Override
                    protected void onNext(ResponseBean data, int requestType) {
                        handleResult(data, requestType);
                    }

                    protected void handleResult(ResponseBean data, int requestType) {
                        btn.setEnabled(true);
                        EventBus.getDefault().post(new AttentionChangedEvent(GroupAttentionFragment.class.getSimpleName()));
                        List<TaskPrizeInfo> ugResponseList = data.getUgResponseList();
                        if (!ListUtil.isEmpty(ugResponseList) && getContext() != null) {
                            // 显示弹层
                            UserGrowthDialogActivity.showPrizeDialogs(ugResponseList);
                        }
                    }

                    @Override
                    protected void onError(AppException e, int requestType, int requestStatus) {
                        btn.setEnabled(true);
                        famous.setIsAttention(false);
                        adapter.notifyDataSetChanged();
                        ToastUtils.showShort(e.getMessage());
                    }
                })
        ;
    }

    /**
     * Nothing changes until the server accepts the block; then the user is removed from the bound
     * famous block, and the whole section is removed once it is empty.
     */
    private void blockFamous(final View view, final RecommendFamousEntity famous) {
        view.setEnabled(false);
        attentionApi.famousBlock(famous.userId)
                .compose(this.<ResponseBean>bindToLifecycle())
                .subscribe(new ProgressSubscriber<ResponseBean>() {
                    @Override
                    protected void onNext(ResponseBean data, int requestType) {
                        handleResult(data, requestType);
                    }

                    protected void handleResult(ResponseBean data, int requestType) {
                        view.setEnabled(true);
                        // 屏蔽达人成功，直接在前端删除该达人
                        famousBinder.removeFamous(famous);
                        if (famousBinder.getFamousCount() == 0) {
                            adapter.removeAll(SectionType.TYPE_RECOMMEND_FAMOUS);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onError(AppException e, int requestType, int requestStatus) {
                        view.setEnabled(true);
                        ToastUtils.showShort(e.getMessage());
                    }
                })
        ;
    }

    /**
     * A login from anywhere reloads the feed as a first load, so a failure shows the error view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        showLoading();
        loadGroupsAndTopics(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Only a forced logout switches to the login prompt and turns off the red point; any other
        // logout leaves the screen as it is.
        if (event.force) {
            showLoginPrompt();
            postUserState(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupNotifyEvent(GroupNotifyEvent event) {
        // A join or exit made elsewhere triggers a full reload; praise and comment changes patch
        // the matching bound topics in place. Any other event type is ignored.
        switch (event.getEventType()) {
            case JOIN_EXIT:
                loadGroupsAndTopics(false);
                break;
            case TOPIC_PRAISE_CHANGED:
                updateTopicPraise(event);
                break;
            case COMMENT_CHANGED:
                updateTopicComment(event);
                break;
        }
    }

    /**
     * Any positive sum counts. Example: counts of 0, 2 and 0 sum to 2, so the red point is lit.
     */
    private boolean hasNewTopics(List<GroupItem> groups) {
        return countNewTopics(groups) > 0;
    }

    /**
     * Adds up getNewTopicNum over all groups; a null or empty list gives 0.
     */
    private int countNewTopics(List<GroupItem> groups) {
        int num = 0;
        if (groups != null && !groups.isEmpty()) {
            for (GroupItem groupItem : groups) {
                num += groupItem.getNewTopicNum();
            }
        }
        return num;
    }

    /**
     * The flag is carried in RefreshGroupRedPointEvent.visible for whichever subscriber draws the
     * red point.
     */
    private void postUserState(boolean isLight) {
        RefreshGroupRedPointEvent e = new RefreshGroupRedPointEvent();
        e.visible = isLight;
        EventBus.getDefault().post(e);
    }

    @Override
    protected void lazyLoad() {
        // Besides the base lazy load, a column click statistic is recorded each time this runs.
        super.lazyLoad();
        LogIdManager.getInstance().setColumnId(304, 0);
        StaticsticsManager.getInstance().columnClickEvent(MgdmApplication.getAppContext());
    }
}
