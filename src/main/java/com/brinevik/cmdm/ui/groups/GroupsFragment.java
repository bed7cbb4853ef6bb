/*
 * Shows the community home page: a header with a horizontal strip of groups above a ListView of
 * recommended topics, with pull-to-refresh and load-more paging. initView calls loadMainData,
 * whose response goes through bindMainData; that fills the shared groups and topics lists in place
 * and notifies their adapters. A pull refresh re-requests the same data, and load-more appends
 * later pages using pageIndex. bindContentView must run before any data binding, because it
 * creates the lists, adapters, header and EventBus registration. EventBus events then trigger a
 * refresh or patch one topic's counts, and tabType records which group set is on screen.
 */
package com.brinevik.cmdm.ui.groups;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.apiservice.groups.GroupParams;
import com.brinevik.cmdm.apiservice.groups.GroupRequester;
import com.brinevik.cmdm.event.GroupNotifyEvent;
import com.brinevik.cmdm.event.LoginEvent;
import com.brinevik.cmdm.event.LogoutEvent;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.detail.topic.PicInfo;
import com.brinevik.cmdm.entity.detail.topic.TopicInfo;
import com.brinevik.cmdm.entity.detail.topic.TopicList;
import com.brinevik.cmdm.entity.groups.GroupInfo;
import com.brinevik.cmdm.entity.groups.GroupMain;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.my.group.MyGroupTopicActivity;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.ComRecyclerViewAdapter;
import com.brinevik.component.uikit.adapter.RecyclerViewHolder;
import com.brinevik.component.uikit.adapter.ViewHolder;
import com.brinevik.component.uikit.recyclerview.SpaceItemDecoration;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.NumberUtil;
import com.brinevik.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 社区首页
 */

public class GroupsFragment extends BaseLazyFragment {

    /**
     * Cached in bindContentView; the adapters and click handlers use it as the context for
     * inflating views and starting activities.
     */
    private Activity activity;

    //下拉刷新控件
    private MaterialRefreshLayout refreshLayout;
    //话题列表
    private ListView listView;

    private final Object lock = new Object();
    //页码
    private int pageIndex = 1;
    //每页条数
    private int pageSize = 10;
    //圈子、热门话题数据集合
    private List<GroupInfo> groups;
    /**
     * Both lists are the backing lists of the adapters, so they are only cleared and refilled in
     * place; assigning a new list would leave the adapters showing the old one.
     */
    private List<TopicInfo> topics;

    //内容适配器
    private CommonAdapter<TopicInfo> topicAdapter;
    /**
     * Draws the groups list in the header's horizontal RecyclerView.
     */
    private ComRecyclerViewAdapter<GroupInfo> groupAdapter;

    /**
     * Added as a ListView header, so ListView position 0 is this view and topic rows start at
     * position 1.
     */
    private View headerView;
    private TextView headerTitle;
    private TextView myGroupView;
    private RecyclerView groupRecycler;
    /**
     * Set to 10 when the most-visited groups of a logged-in user are shown and 11 for the
     * recommended set; it stays 0 until the first bind, so neither the login nor the logout
     * handler refreshes before then.
     */
    private int tabType;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_groups;
    }

    @Override
    public void bindContentView(View parent) {
        // Balanced by the unregister in onDestroyViewLazy; EventBus rejects registering the same
        // subscriber twice, so this must not run again without that unregister in between.
        EventBus.getDefault().register(this);
        activity = getActivity();
        refreshLayout = (MaterialRefreshLayout) parent.findViewById(R.id.frag_group_refresh_layout);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Records the visit statistic for a pull-down refresh before re-requesting the
                // page data.
                StaticsticsManager.getInstance().circleVisitEvent(getHostActivity(), 0, "04", "");
                refreshData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Records the load-more statistic, then requests the next page using the current
                // pageIndex.
                super.onRefreshLoadMore(materialRefreshLayout);
                StaticsticsManager.getInstance().circleVisitEvent(getHostActivity(), 0, "03", "");
                loadMoreTopics();
            }
        });
        // The lists must exist before initHeaderView and the topic adapter wrap them.
        groups = new ArrayList<GroupInfo>();
        topics = new ArrayList<TopicInfo>();
        listView = (ListView) parent.findViewById(R.id.frag_group_listView);
        // Drops a header left from an earlier call before a fresh one is inflated.
        if (null != headerView) {
            listView.removeHeaderView(headerView);
        }
        // Runs after activity, groups and listView are set, because it uses all three and adds the
        // header to listView.
        initHeaderView();
        //内容适配器
        topicAdapter = new CommonAdapter<TopicInfo>(activity, topics, R.layout.group_recm_child_item) {
            @Override
            public void convert(ViewHolder holder, final TopicInfo topic, int position) {
                if (!TextUtils.isEmpty(topic.getRecommPic())) {
                    holder.getView(R.id.group_recm_defImg).setVisibility(View.VISIBLE);
                    ImageLoader.with(holder.getView(R.id.group_recm_url))
                            .load(topic.getRecommPic())
                            .centerCrop()
                            .roundedCorners()
                            .into();
                } else {
                    // If the first picture has an empty viewUrl, the frame is still made visible
                    // but no load is started.
                    if (null != topic.getPicList() && topic.getPicList().size() > 0) {
                        holder.getView(R.id.group_recm_defImg).setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(topic.getPicList().get(0).getViewUrl())) {
                            ImageLoader.with(holder.getView(R.id.group_recm_url))
                                    .load(topic.getPicList().get(0).getViewUrl())
                                    .centerCrop()
                                    .roundedCorners()
                                    .into();
                        }
                    } else {
                        holder.getView(R.id.group_recm_defImg).setVisibility(View.GONE);
                    }
                }
                ImageLoader.with(holder.getView(R.id.group_recm_own_icon))
                        .load(topic.getUserThumUrl())
                        .placeholder(R.drawable.bg_user_default)
                        .into();
                // vipFlg 1 selects the VIP badge and any other value the SVIP badge; resource 0
                // clears the badge for non-VIP users.
                if (topic.isVIP()) {
                    ((ImageView) holder.getView(R.id.group_recm_vipFlg)).setImageResource(topic.getVipFlg() == 1 ? R.drawable.ic_vip : R.drawable.ic_svip);
                } else {
                    ((ImageView) holder.getView(R.id.group_recm_vipFlg)).setImageResource(0);
                }
                holder.setText(R.id.group_recm_topic_name, topic.getTitle());
                holder.setText(R.id.group_recm_owner, topic.getNickName());
                // The praise and comment totals pass through NumberUtil.formatNumber; the praise
                // icon reflects isPraised.
                holder.setText(R.id.group_recm_praise, NumberUtil.formatNumber(topic.getPraiseTotal()));
                holder.setImageResource(R.id.group_recm_praise_icon, topic.isPraised() ? R.drawable.ic_praise_sel : R.drawable.ic_praise_nor);
                holder.setText(R.id.group_recm_comments, NumberUtil.formatNumber(topic.getCommentTotal()));
                // Shows the picture count, or "0" when the picture list is null.
                holder.setText(R.id.group_recm_img_num, topic.getPicList() != null ? topic.getPicList().size() + "" : "0");
                holder.setText(R.id.group_circle_name, topic.getCircleName());
                // The click listeners are set again on every bind, so a recycled row always opens
                // the topic it currently shows.
                holder.getView(R.id.group_circle_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GroupDetailActivity.start(activity, topic.getCircleId());
                    }
                });
                holder.getView(R.id.group_recm_url).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collects every picture's viewUrl and opens the viewer at index 0; a
                        // topic without a picture list does nothing on click, even if its
                        // recommPic image is shown.
                        List<PicInfo> list = topic.getPicList();
                        if (null != list && list.size() > 0) {
                            List<String> imgs = new CopyOnWriteArrayList<String>();
                            for (int j = 0; j < list.size(); j++) {
                                imgs.add(list.get(j).getViewUrl());
                            }
                            String[] urlArr = imgs.toArray(new String[imgs.size()]);
                            ImagePageActivity.startWithUrls(activity, 0, urlArr);
                        }
                    }
                });
            }
        };
        listView.setAdapter(topicAdapter);
    }

    /**
     * 初始化 header View
     */
    private void initHeaderView() {
        //header
        headerView = LayoutInflater.from(activity).inflate(R.layout.group_head_item, null);
        //圈子
        groupRecycler = (RecyclerView) headerView.findViewById(R.id.group_head_recycler);
        //标题
        headerTitle = (TextView) headerView.findViewById(R.id.group_head_title);
        myGroupView = (TextView) headerView.findViewById(R.id.group_head_my);
        // Spacing of 12 dp converted to pixels for the gaps between group cells.
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(DensityUtils.dp2px(activity, 12));
        groupRecycler.removeItemDecoration(itemDecoration);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        // Auto-measure lets the horizontal strip size its height to its cells while it sits inside
        // a ListView header.
        linearLayoutManager.setAutoMeasureEnabled(true);
        groupRecycler.setLayoutManager(linearLayoutManager);
        groupRecycler.addItemDecoration(itemDecoration);
        // A group cell shows its name and icon, plus a badge with the new-topic count when it is
        // above 0; a count of 5 shows "5", and 0 hides the badge.
        groupAdapter = new ComRecyclerViewAdapter<GroupInfo>(activity, groups, R.layout.group_head_child_item) {
            @Override
            public void convert(RecyclerViewHolder holder, GroupInfo groupsObj, final int position) {
                ((TextView) holder.getView(R.id.group_child_name)).setText(groupsObj.getName());
                ImageLoader.with(((ImageView) holder.getView(R.id.group_child_url)))
                        .load(groupsObj.getIcon())
                        .into();

                FrameLayout numValue = (FrameLayout) holder.getView(R.id.numValueFrameLayout);
                if (groupsObj.getNewTopicNum() > 0) {
                    TextView textView = (TextView) holder.getView(R.id.numValueText);
                    numValue.setVisibility(View.VISIBLE);
                    textView.setText(groupsObj.getNewTopicNum() + "");
                } else {
                    numValue.setVisibility(View.GONE);
                }
            }
        };
        groupRecycler.setAdapter(groupAdapter);
        groupAdapter.setOnItemClickListener(new ComRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemLongClick(View view, Object o, int i) {

            }

            @Override
            public void onItemClick(View view, Object o, int i) {
                // The badge is cleared locally before the group detail opens, so it is already
                // gone when the user returns.
                int mCircleId = ((GroupInfo) o).getCircleId();
                clearNewTopicNum((GroupInfo) o);
                GroupDetailActivity.start(activity, mCircleId);
            }
        });
        myGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user goes straight to their group topics; otherwise the login proxy
                // runs first and its callback opens the same screen.
                if (UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()) {
                    Intent resultIntent = new Intent(activity, MyGroupTopicActivity.class);
                    activity.startActivity(resultIntent);

                } else {
                    LoginProxyAction.create(activity)
                            .setLoginCall(new LoginCallback() {
                                @Override
                                public void doAction(boolean isSuccess) {
                                    Intent resultIntent = new Intent(activity, MyGroupTopicActivity.class);
                                    activity.startActivity(resultIntent);

                                }
                            }).execute();
                }
            }
        });
        // As a header, the group strip scrolls away together with the topics instead of staying
        // pinned.
        listView.addHeaderView(headerView);
    }

    /**
     * Zeroes the new-topic count of every entry whose hashCode equals the clicked item's,
     * notifying the adapter after each match.
     */
    private void clearNewTopicNum(GroupInfo item) {
        for (int i = 0; i < groups.size(); i++) {
            if (item.hashCode() == groups.get(i).hashCode()) {
                groups.get(i).setNewTopicNum(0);
                groupAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initView() {
        // First load of the page, including the loading and error states.
        loadMainData();
    }

    /**
     * 加载首页数据
     */
    private void loadMainData() {

        // Paging restarts here so that bindMainData's increment makes page 2 the first load-more
        // request.
        pageIndex = 1;
        // The page state switches to loading; a null result later shows the no-data view, and a
        // failure shows the error view.
        showLoading();
        GroupRequester requester = new GroupRequester(getActivity());
        requester.getGroupMain(new RequestListener() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                // Unchecked cast; the requester is expected to deliver a BaseBean wrapping
                // GroupMain for this call.
                GroupMain response = ((BaseBean<GroupMain>) responseBean.getResult()).getResult();
                if (null != response) {
                    showContent();
                    bindMainData(response);
                } else {
                    showNoData();
                }

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // The error view's reload listener, from createReloadListener, calls loadMainData
                // again.
                showErrorView(R.string.exception_fail_net_msg);
            }
        });
    }

    /**
     * Clears the strip, then fills it by login state: most-visited groups with the "my group"
     * entry visible, or recommended groups without it; a null list from the server leaves the
     * strip empty.
     */
    private void bindGroupList(GroupMain response) {
        groups.clear();
        if (UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()) {
            headerTitle.setText(activity.getResources().getString(R.string.group_most_visited));
            myGroupView.setVisibility(View.VISIBLE);
            if (null != response.getCirclesMostVisited()) {
                groups.addAll(response.getCirclesMostVisited());
            }
            tabType = 10;
        } else {
            headerTitle.setText(activity.getResources().getString(R.string.group_most_recm));
            myGroupView.setVisibility(View.GONE);
            if (null != response.getCirclesRecommended()) {
                groups.addAll(response.getCirclesRecommended());
            }
            tabType = 11;
        }
        // Scrolls back to the first cell so a refreshed strip doesn't keep an old scroll offset.
        groupRecycler.scrollToPosition(0);
        groupAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike loadMainData, no page-state view is shown; on failure or a null result the current
     * content stays and only the refresh spinner stops.
     */
    public void refreshData() {
        PrintLog.i("GroupsFragment", "下拉刷新");
        //重新请求接口
        final GroupRequester request = new GroupRequester(getActivity());
        request.getGroupMain(new RequestListener() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                GroupMain response = ((BaseBean<GroupMain>) responseBean.getResult()).getResult();
                if (null != response) {
                    // pageIndex is reset only for a usable response, so a failed refresh keeps the
                    // current paging position.
                    pageIndex = 1;
                    refreshLayout.removeNoMoreDataView(listView);
                    //绑定首页数据
                    bindMainData(response);
                }
                // Reached in both branches so the spinner always stops on success.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                refreshLayout.finishRefresh();
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * Rebuilds the groups, then the first topic page; for example, 10 topics against a total of 25
     * enables load-more and moves pageIndex from 1 to 2, while 8 topics against a total of 8
     * disables it.
     */
    private void bindMainData(GroupMain response) {
        //绑定圈子数据
        bindGroupList(response);
        //绑定首页数据
        topics.clear();
        // Notifying right after the clear empties the list even when the response has no topics;
        // in that case the load-more state is left as it was.
        topicAdapter.notifyDataSetChanged();
        if (null != response.getTopicsRecommended() && response.getTopicsRecommended().size() > 0) {
            topics.addAll(response.getTopicsRecommended());
            topicAdapter.notifyDataSetChanged();
            //是否可以加载更多
            if (response.getTopicsRecommendedTotal() == topics.size()) {
                // After the reset pageIndex is 1 here, so the no-more-data footer is not added
                // when everything fits on the first page.
                if (pageIndex > 1) {
                    refreshLayout.setNoMoreDataView(listView);
                }
                refreshLayout.setLoadMore(false);
            } else {
                refreshLayout.removeNoMoreDataView(listView);
                refreshLayout.setLoadMore(true);
                pageIndex++;
            }
        }
    }

    private void loadMoreTopics() {
        GroupRequester request = new GroupRequester(getActivity());
        // Requests page pageIndex with pageSize items; a full page of 10 keeps load-more on and
        // advances pageIndex, while a shorter page such as 4 turns it off and adds the
        // no-more-data footer.
        request.loadTopicList(GroupParams.buildTopicListParams(2, pageIndex, pageSize), new RequestListener() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                TopicList response = ((BaseBean<TopicList>) responseBean.getResult()).getResult();
                if (null != response && response.getList() != null && response.getList().size() > 0) {
                    topics.addAll(response.getList());
                    topicAdapter.notifyDataSetChanged();
                    //是否可以加载更多
                    if (response.getList().size() == pageSize) {
                        refreshLayout.setLoadMore(true);
                        pageIndex++;
                    } else {
                        refreshLayout.setLoadMore(false);
                        refreshLayout.setNoMoreDataView(listView);
                    }
                } else {
                    refreshLayout.setLoadMore(false);
                    refreshLayout.setNoMoreDataView(listView);
                }
                // Runs on every success path so the load-more spinner always stops; onFailure
                // stops it too and leaves pageIndex unchanged, so the same page is asked for again
                // next time.
                refreshLayout.finishRefreshLoadMore();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                refreshLayout.finishRefreshLoadMore();
                ToastUtils.showShort(msg);
            }
        });
    }

    @Override
    public void initData() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header; getItemAtPosition returns the null data passed to
                // addHeaderView for it, and the null check ignores that click.
                TopicInfo topic = (TopicInfo) parent.getItemAtPosition(position);
                if (null != topic) {
                    TopicDetailActivity.start(activity, topic.getCircleId(), topic.getTopicId(), false, true);
                }
            }
        });
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the full first load from the error view.
                loadMainData();
            }
        };
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Matches the register in bindContentView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // A login while the recommended set is shown triggers a refresh, which bindGroupList turns
        // into the most-visited set.
        if (tabType == 11) {
            //刷新
            refreshData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Only a forced logout while the most-visited set is shown refreshes the page back to
        // recommended groups.
        if (event.force && tabType == 10) {
            //刷新
            refreshData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupNotifyEvent(GroupNotifyEvent event) {
        PrintLog.i("event", getClass().getSimpleName() + " " + event.getEventType().toString());
        // JOIN_EXIT refetches everything; the two counter events patch the matching topic in place
        // without a request.
        switch (event.getEventType()) {
            case JOIN_EXIT: // 加入、退出圈子
                refreshData();
                break;

            case TOPIC_PRAISE_CHANGED: {// 点赞状态发生变化
                // Stops at the first topic with the same id, marks it praised and copies the new
                // total from the event.
                for (TopicInfo topic : topics) {
                    if (topic.getTopicId() == event.getTopicId()) {
                        topic.setPraised(true);
                        topic.setPraiseTotal(event.getPraiseCount());
                        topicAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
            }
            case COMMENT_CHANGED: { // 评论数量发生变化
                // Stops at the first topic with the same id and copies the new comment total.
                for (TopicInfo topic : topics) {
                    if (topic.getTopicId() == event.getTopicId()) {
                        topic.setCommentTotal(event.getCommentCount());
                        topicAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }

    @Override
    protected void onFragmentStartLazy() {
        // The main activity's group tip is updated each time the fragment starts, before the base
        // class handles the start.
        updateGroupTip();
        super.onFragmentStartLazy();
    }

    /**
     * Logged out hides the tip; logged in shows it when any group has new topics above 0 and hides
     * it otherwise. With no groups loaded, the tip is left unchanged, and nothing happens while
     * the app context or main activity is null.
     */
    private void updateGroupTip() {
        if (!UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()) {
            if (MgdmApplication.getAppContext() != null && ((MgdmApplication) MgdmApplication.getAppContext()).getMainActivity() != null) {
                ((MgdmApplication) MgdmApplication.getAppContext()).getMainActivity().hideGroupTip();
            }

        } else if (null != groups && groups.size() > 0) {
            // True as soon as one group has unread topics; the loop stops there.
            boolean flg = false;
            for (GroupInfo groupInfo : groups) {
                if (groupInfo.getNewTopicNum() > 0) {
                    flg = true;
                    break;
                }
            }
            if (flg) {
                //显示未读标识
                if (MgdmApplication.getAppContext() != null && ((MgdmApplication) MgdmApplication.getAppContext()).getMainActivity() != null) {
                    ((MgdmApplication) MgdmApplication.getAppContext()).getMainActivity().showGroupTip();
                }
            } else {
                if (MgdmApplication.getAppContext() != null && ((MgdmApplication) MgdmApplication.getAppContext()).getMainActivity() != null) {
                    ((MgdmApplication) MgdmApplication.getAppContext()).getMainActivity().hideGroupTip();
                }
            }

        }
    }
}
