/*
 * Shows the hot tab as a list of banner, header and topic rows in a RecyclerBinderAdapter. A full
 * load zips the hot data with the first topic page and then rebuilds all three sections on the
 * main thread. Pull-to-refresh repeats the full load, while load-more appends further topic pages
 * tracked by currentPage. Topic clicks report statistics and open detail, image or group screens.
 * Events from the default EventBus update the praise and comment counts of matching topics in
 * place; the fragment registers for them in bindContentView and unregisters in onDestroy.
 */
package com.brinevik.cmdm.ui.groups;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.brinevik.android.R;
import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.apiservice.groups.GroupApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.detail.topic.TopicInfo;
import com.brinevik.cmdm.entity.detail.topic.TopicList;
import com.brinevik.cmdm.entity.groups.GroupHotEntity;
import com.brinevik.cmdm.entity.recommend.banner.BannerInfo;
import com.brinevik.cmdm.event.GroupNotifyEvent;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.groups.binder.HotBannerBinder;
import com.brinevik.cmdm.ui.groups.binder.HotTopicBinder;
import com.brinevik.cmdm.ui.groups.binder.HotTopicHeaderBinder;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.log.PrintLog;

import java.util.List;

import jp.satorufujiwara.binder.Binder;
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

/**
 * 热门圈
 */
public class GroupHotFragment extends BaseLazyFragment {

    /**
     * Change notifications are turned off in bindContentView, so every path that edits sections
     * must call notifyDataSetChanged itself.
     */
    private RecyclerBinderAdapter<Section, ViewType> adapter;
    private GroupApiService apiService;// 接口
    private MaterialRefreshLayout refreshLayout;
    /**
     * Next topic page to fetch on load-more: it is set to 2 after a full load and to page + 1
     * after each appended page, and stays 0 until the first full load succeeds.
     */
    private int currentPage;

    public static GroupHotFragment newInstance() {
        return new GroupHotFragment();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_group_hot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in bindContentView, so events stop reaching this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void bindContentView(View root) {
        EventBus.getDefault().register(this);
        apiService = ApiServiceManager.create(GroupApiService.class);

        refreshLayout = findView(R.id.refresh_layout);
        refreshLayout.setRefresh(true);

        RecyclerView rcyv = findView(R.id.rcyv);
        rcyv.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        adapter = new RecyclerBinderAdapter<>();
        adapter.setNotifyOnChange(false);
        rcyv.setAdapter(adapter);
    }

    @Override
    public void initView() {
        // Passing false makes a failure show the error screen; the reload listener calls this same
        // method.
        showLoading();
        loadData(false);
    }

    @Override
    public void initData() {
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                loadData(true);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                loadTopicPage(currentPage);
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

    private void loadData(final boolean isRefresh) {
        // zip waits for both calls and emits one combined result. The topic call asks for page 1
        // of 20, which is why a full load later sets currentPage to 2.
        Observable.zip(apiService.circleMainHot(), apiService.topicList(null, 2, 1, 20),
                new Func2<ResponseBean<GroupHotEntity>, ResponseBean<TopicList>, SparseArray<Object>>() {
                    @Override
                    public SparseArray<Object> call(ResponseBean<GroupHotEntity> hotResponse,
                                                    ResponseBean<TopicList> topicResponse) {
                        SparseArray<Object> results = new SparseArray<Object>();
                        // A failed response or a null result leaves its key out, so results.get
                        // returns null for it in handleResult and the whole load counts as failed.
                        if (hotResponse.isSuccess() && hotResponse.getResult() != null) {
                            results.append(0, hotResponse.getResult());
                        }
                        if (topicResponse.isSuccess() && topicResponse.getResult() != null) {
                            results.append(1, topicResponse.getResult());
                        }
                        return results;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Func1<SparseArray<Object>, SparseArray<Object>>() {
                    @Override
                    public SparseArray<Object> call(SparseArray<Object> results) {
                        TopicList topicList = (TopicList) results.get(1);
                        if (topicList != null && topicList.getList() != null) {
                            markPraised(topicList);
                        }
                        return results;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new ProgressSubscriber() {
                    @Override
                    protected void onNext(Object o, int method) {
                        // The subscriber is raw, so the combined SparseArray arrives as Object and
                        // is cast back here.
                        handleResult((SparseArray<Object>) o, method);
                    }

                    protected void handleResult(SparseArray<Object> results, int method) {
                        PrintLog.i("GroupHotFragment", "onNext");
                        refreshLayout.finishRefresh();
                        GroupHotEntity entity = (GroupHotEntity) results.get(0);
                        TopicList topicList = (TopicList) results.get(1);
                        // Content is shown only when both parts arrived; a response with only
                        // banners or only topics is treated as an error.
                        if (entity != null && topicList != null) {
                            showContent();
                            // Each helper removes its own section before adding, so a refresh
                            // replaces rows instead of duplicating them.
                            addBannerSection(adapter, entity.bannerList);
                            addTopicHeader(adapter);
                            addTopics(adapter, topicList, true);
                            // 更新适配器数据
                            adapter.notifyDataSetChanged();// 数据刷新
                            currentPage = 2;// 刷新之后加载下一页
                        } else {
                            // 出现错误
                            if (!isRefresh) {// 不是刷新，则显示错误界面
                                // On a pull refresh the old content stays on screen, and only the
                                // first load switches to the error screen.
                                showApiError();
                            }
                        }
                    }

                    @Override
                    protected void onError(AppException e, int method, int i) {
                        refreshLayout.finishRefresh();
                        if (isRefresh == false) {// 不是刷新，则显示错误界面
                            showApiError();
                        }
                    }
                });
    }

    private void markPraised(TopicList topicList) {
        if (topicList == null) {
            return;
        }
        List<TopicInfo> topicInfos = topicList.getList();
        if (topicInfos == null) {
            return;
        }

        for (TopicInfo topic : topicInfos) {
            topic.isPraised();
        }
    }


    /**
     * Appends one topic page for load-more. For example, with currentPage 2 a success adds those
     * topics and sets currentPage to 3. An error only ends the load-more state, so the next pull
     * asks for page 2 again.
     */
    private void loadTopicPage(final int page) {
        apiService.topicList(-1, 2, page, 20)
                .compose(this.<ResponseBean<TopicList>>bindToLifecycle())
                .subscribe(new ProgressSubscriber<ResponseBean<TopicList>>() {
                    @Override
                    protected void onNext(ResponseBean<TopicList> listResponseBean, int method) {
                        handleResponse(listResponseBean, method);
                    }

                    protected void handleResponse(ResponseBean<TopicList> listResponseBean, int method) {
                        refreshLayout.finishRefreshLoadMore();
                        TopicList topicList = listResponseBean.getResult();
                        // A null result leaves both the list and currentPage unchanged.
                        if (topicList != null) {// 加载数据
                            addTopics(adapter, topicList, false);
                            adapter.notifyDataSetChanged();// 更新UI
                            // 下一次加载
                            currentPage = page + 1;
                        }
                    }

                    @Override
                    protected void onError(AppException e, int method, int i) {
                        refreshLayout.finishRefreshLoadMore();
                    }
                });
    }


    private void addBannerSection(RecyclerBinderAdapter adapter, List<BannerInfo> banners) {
        // Old banners are removed first, so an empty or null list leaves the screen without a
        // banner section.
        adapter.removeAll(SectionType.TYPE_BANNER);
        if (banners == null || banners.isEmpty()) {
            return;
        }
        HotBannerBinder binder = new HotBannerBinder(getHostActivity(), SectionType.TYPE_BANNER);
        binder.setBanners(banners);
        adapter.add(SectionType.TYPE_BANNER, binder);
    }

    private void addTopicHeader(RecyclerBinderAdapter adapter) {
        // The header is rebuilt on every full load and is removed first, so only one exists.
        adapter.removeAll(SectionType.TYPE_TOPIC_HEADER);
        HotTopicHeaderBinder binder = new HotTopicHeaderBinder(getHostActivity(), SectionType.TYPE_TOPIC_HEADER);
        adapter.add(SectionType.TYPE_TOPIC_HEADER, binder);
    }

    private void addTopics(RecyclerBinderAdapter adapter, TopicList topicList, boolean clean) {
        // clean is true for a full load, which replaces all topics, and false for load-more, which
        // appends after the existing ones.
        if (clean) {
            adapter.removeAll(SectionType.TYPE_TOPIC);
        }
        List<TopicInfo> topics = topicList.getList();
        if (topics == null || topics.isEmpty()) {
            // An empty page returns before setLoadMore, so load-more keeps its previous enabled
            // state.
            return;
        }
        for (TopicInfo topic : topics) {
            HotTopicBinder binder = createTopicBinder(topic);
            adapter.add(SectionType.TYPE_TOPIC, binder);
        }
        // More pages exist while the server total exceeds the topic rows held. With a total of 45,
        // after page 1 there are 20 rows, so the result is true; after page 3 there are 45 rows,
        // so it is false.
        boolean isLoadMore = topicList.getTotal() > adapter.getSectionSize(SectionType.TYPE_TOPIC);
        refreshLayout.setLoadMore(isLoadMore);
    }


    /**
     * 创建帖子的Binder，并且根据点击事件上报布点数据
     */
    private HotTopicBinder createTopicBinder(TopicInfo topicInfo) {
        HotTopicBinder binder = new HotTopicBinder(getHostActivity(), SectionType.TYPE_TOPIC);
        binder.setTopic(topicInfo);
        binder.setListener(new HotTopicBinder.TopicClickListener() {
            @Override
            public void onTopicClick(TopicInfo topicInfo, int position) {
                // The position is reported plus one, so position 0 is sent as 1.
                LogIdManager.getInstance().setColumnId(30202, position + 1);
                StaticsticsManager.getInstance().columnClickEvent(getHostActivity());
                TopicDetailActivity.start(getHostActivity(),topicInfo.getCircleId(), topicInfo.getTopicId(), false, true);
            }

            @Override
            public void onImagesClick(TopicInfo topicInfo) {
                // Opens the image viewer at index 0 of the topic's picture list.
                ImagePageActivity.startWithPics(getHostActivity(),0,topicInfo.getPicList());
            }

            @Override
            public void onGroupClick(TopicInfo topicInfo) {
                // Group clicks use the same column id as topic clicks, but with position 0 instead
                // of the topic's position.
                LogIdManager.getInstance().setColumnId(30202, 0);
                StaticsticsManager.getInstance().columnClickEvent(getHostActivity());
                GroupDetailActivity.start(getHostActivity(), topicInfo.getCircleId());
            }
        });
        return binder;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Each lazy load of this tab reports a column click, using the application context instead
        // of the host activity.
        LogIdManager.getInstance().setColumnId(302, 0);
        StaticsticsManager.getInstance().columnClickEvent(MgdmApplication.getAppContext());
    }

    /**
     * Each constant reports its ordinal as both section position and view type, so the declaration
     * order banner, header, topics is the position order, and reordering the constants changes
     * those positions.
     */
    private enum SectionType implements Section, ViewType {
        TYPE_BANNER,
        TYPE_TOPIC_HEADER,
        TYPE_TOPIC;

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
     * Finds the first topic whose topic id and circle id both match the event, sets its praise
     * total from the event, marks it praised and refreshes the list. The cast holds because only
     * HotTopicBinder items are added to the topic section. If nothing matches, the list is left
     * untouched.
     */
    private void updatePraise(GroupNotifyEvent event) {
        List<? extends Binder<ViewType, RecyclerView.ViewHolder>> allHotTopic = adapter.getAllItem(SectionType.TYPE_TOPIC);
        if (allHotTopic != null && !allHotTopic.isEmpty()) {
            for (Binder<ViewType, RecyclerView.ViewHolder> binder : allHotTopic) {
                TopicInfo topicInfo = ((HotTopicBinder) binder).getTopic();
                if (topicInfo.getTopicId() == event.getTopicId()
                        && topicInfo.getCircleId() == event.getGroupId()) {// 找到相应的帖子
                    topicInfo.setPraiseTotal(event.getPraiseCount());
                    topicInfo.setPraised(true);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Uses the same lookup as updatePraise, but copies only the comment total from the event.
     */
    private void updateCommentCount(GroupNotifyEvent event) {
        List<? extends Binder<ViewType, RecyclerView.ViewHolder>> allHotTopic = adapter.getAllItem(SectionType.TYPE_TOPIC);
        if (allHotTopic != null && !allHotTopic.isEmpty()) {
            for (Binder<ViewType, RecyclerView.ViewHolder> binder : allHotTopic) {
                TopicInfo topicInfo = ((HotTopicBinder) binder).getTopic();
                if (topicInfo.getTopicId() == event.getTopicId()
                        && topicInfo.getCircleId() == event.getGroupId()) {// 找到相应的帖子
                    topicInfo.setCommentTotal(event.getCommentCount());
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Events arrive on the main thread, so the adapter can be changed directly; event types other
     * than these two are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupNotifyEvent(GroupNotifyEvent groupNotifyEvent) {
        switch (groupNotifyEvent.getEventType()) {
            case TOPIC_PRAISE_CHANGED://点赞状态改变
                updatePraise(groupNotifyEvent);
                break;
            case COMMENT_CHANGED:// 评论数改变
                updateCommentCount(groupNotifyEvent);
                break;
        }
    }

}
