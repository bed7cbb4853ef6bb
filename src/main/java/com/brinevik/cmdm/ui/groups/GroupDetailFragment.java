/*
 * Shows a paged list of group topics, optionally headed by a contest banner, and keeps that list
 * in step with topic events posted elsewhere. Fragment arguments set topicType, which picks both
 * the request (3 uses the dynamic feed, the others use the per-circle list with listType 0 or 1)
 * and the empty-state button text. loadFirstPage, loadMore and refreshTopics share the page
 * counter and the topics list: each successful response advances page and adds rows, and then the
 * adapter is told to redraw. setLoadState switches between the list and the loading, no-data or
 * error view. The EventBus subscription, registered in bindContentView and dropped in
 * onDestroyViewLazy, patches praise, comment, create and delete changes into the list.
 */
package com.brinevik.cmdm.ui.groups;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;
import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.apiservice.groups.GroupApiService;
import com.brinevik.cmdm.event.GroupNotifyEvent;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.exception.ErrorCodeException;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.common.PraiseBean;
import com.brinevik.cmdm.entity.detail.topic.PicInfo;
import com.brinevik.cmdm.entity.detail.topic.TopicInfo;
import com.brinevik.cmdm.entity.detail.topic.TopicList;
import com.brinevik.cmdm.entity.groups.GroupContestInfo;
import com.brinevik.cmdm.entity.groups.topic.TopicBean;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.contest.ContestDetailActivity;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.groups.view.GroupLoadingView;
import com.brinevik.cmdm.ui.groups.view.RelativeOpusView;
import com.brinevik.cmdm.ui.my.group.TopicDeleteDialog;
import com.brinevik.cmdm.ui.my.group.TopicReportDialog;
import com.brinevik.cmdm.ui.my.space.SpaceActivity;
import com.brinevik.cmdm.ui.my.usergrowth.dialog.UserGrowthDialogActivity;
import com.brinevik.cmdm.ui.my.vipcenter.VipCenterActivity;
import com.brinevik.cmdm.ui.widget.AvatarView;
import com.brinevik.cmdm.util.EmojiUtils;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.adapter.ComRecyclerViewAdapter;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.RecyclerViewHolder;
import com.brinevik.component.uikit.adapter.ViewHolder;
import com.brinevik.component.uikit.widgets.GridViewInScrollView;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.ListUtil;
import com.brinevik.core.utils.NumberUtil;
import com.brinevik.core.utils.ScreenUtils;
import com.brinevik.core.utils.ToastUtils;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The work is done in overridden base-class hooks: bindContentView reads arguments and wires
 * views, initView starts the first load, initData sets the empty-state buttons, and lazyLoad
 * records a visit.
 */
public class GroupDetailFragment extends BaseLazyFragment {

    /**
     * The view fields are filled by GroupDetailFragment$$ViewBinder from these ids. They are null
     * before binding and again after unbind.
     */
    @BindView(R.id.frag_detail_refresh_layout)
    MaterialRefreshLayout mMateriaRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;//帖子列表

    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    @BindView(R.id.groupLoadingView)
    GroupLoadingView groupLoadingView;

    /**
     * Created once in initRecyclerView over the same topics list, so changes to the list reach the
     * screen through adapter.notifyDataSetChanged.
     */
    private ComRecyclerViewAdapter<TopicInfo> adapter;
    /**
     * A CopyOnWriteArrayList gives each iteration a snapshot. Because of that, the for-each loops
     * in onGroupNotifyEvent cannot throw ConcurrentModificationException while rows are added or
     * removed.
     */
    private List<TopicInfo> topics = new CopyOnWriteArrayList<>();

    //话题接口
    private GroupApiService apiService;

    /**
     * One-based. Every successful response increments it, so it always names the next page to
     * request. Only refreshTopics sets it back to 1.
     */
    private int page = 1;//分页页码
    /**
     * Rows asked for per request. It is sent together with page to both topicDynamic and
     * topicList.
     */
    private int pageSize = 10;//分页每页数量
    /**
     * Read from the "topic_type" argument. 3 selects the dynamic feed; 110 and 111 read circle_id
     * and set listType to 0 and 1; 111 also turns off the pinned-row style.
     */
    private int topicType;//话题类型
    /**
     * Set from arguments only when topicType is 110 or 111. Otherwise it stays 0 when sent to
     * topicList and to the visit statistic.
     */
    private int circleId;//圈子id
    /**
     * Passed as the type argument of topicList and mapped in lazyLoad to a visit label. It is 1
     * only when topicType is 111.
     */
    private int listType;//列表类型
    private Context context;
    /**
     * From "show_circle_info", default false. When true, each normal row shows the topic's circle
     * name, which opens that group when tapped.
     */
    private boolean showCircleInfo = false;
    /**
     * From "show_relative_info", default false. The RelativeOpusView in a row is shown only when
     * this is true and the topic has a non-empty opus name.
     */
    private boolean showRelativeInfo = false;
    /**
     * From the "contest_info" argument. When non-null, the adapter adds a contest banner as row 0
     * and shifts every topic down by one.
     */
    private GroupContestInfo contestInfo;

    public static GroupDetailFragment newInstance() {
        return new GroupDetailFragment();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_group_item;
    }

    @Override
    public void bindContentView(final View view) {
        // apiService is used by every request method below and by praiseTopic, so it must exist
        // before any load or praise.
        apiService = ApiServiceManager.create(GroupApiService.class);
        // Binding has to come before anything touches the view fields, such as groupLoadingView a
        // few lines down.
        ButterKnife.bind(this, view);
        context = getContext();
        // Matched by the unregister in onDestroyViewLazy. While registered, onGroupNotifyEvent
        // receives every posted GroupNotifyEvent.
        EventBus.getDefault().register(this);
        // The fragment needs an arguments bundle before this runs. newInstance sets none, so the
        // caller has to supply it.
        topicType = getArguments().getInt("topic_type");
        showCircleInfo = getArguments().getBoolean("show_circle_info", false);
        showRelativeInfo = getArguments().getBoolean("show_relative_info", false);
        contestInfo = (GroupContestInfo) getArguments().getSerializable("contest_info");
        // Empty-state button text: topicType 3 gets the find-friends string and every other type
        // gets the my-attention string. Both buttons run the same listener set in initData.
        int valId = 0;
        if (topicType == 3) {
            valId = R.string.find_friends_go;
        } else {
            valId = R.string.my_attention_go;
        }
        groupLoadingView.setNoDataButtonText(getString(valId));
        // Types 110 and 111 read circle_id. Type 3 instead centres the loading view by zeroing its
        // top margin; that cast requires groupLoadingView to sit in a FrameLayout.
        if (topicType == 110) {
            listType = 0;
            circleId = getArguments().getInt("circle_id");
        } else if (topicType == 111) {
            listType = 1;
            circleId = getArguments().getInt("circle_id");
        } else if (topicType == 3) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) groupLoadingView.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.gravity = Gravity.CENTER;
        }
        this.initRecyclerView();
        // Pull-to-refresh reloads nothing and ends at once. Only load-more loads here.
        mMateriaRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Load-more requests the page that page currently names, using the listType worked
                // out above.
                super.onRefreshLoadMore(materialRefreshLayout);
                loadMore(listType);
            }
        });
    }

    /**
     * Adapter rows map to topics with an optional leading contest row. With contestInfo set and 4
     * topics, getItemCount is 5, row 0 is the banner, and row 3 shows topics.get(2).
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter = new ComRecyclerViewAdapter<TopicInfo>(getActivity(), topics, R.layout.group_detail_item) {
            private final int TYPE_CONTEST = 0;
            private final int TYPE_NORMAL = 1;
            // View-type codes returned by getItemViewType and tested in createHolder and bindItem.
            // TYPE_NORMAL falls through to the default group_detail_item layout.
            private final int TYPE_TOP = 2;

            @Override
            public void convert(RecyclerViewHolder holder, TopicInfo item, int position) {
                bindItem(holder, item, position);
            }

            // Goes through getTopic, so it applies the same header offset and returns null for the
            // banner row.
            @Override
            public TopicInfo getItem(int position) {
                return getTopic(position);
            }

            @Override
            public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createHolder(parent, viewType);
            }

            @Override
            public int getItemCount() {
                int count = datas == null ? 0 : datas.size();
                if (hasContestHeader()) {
                    count += 1;
                }
                return count;
            }

            // Turns an adapter position into a topics index, subtracting one when the banner is
            // present. It returns null for the banner row and for any position outside the list
            // instead of throwing.
            public TopicInfo getTopic(int position) {
                if (hasContestHeader()) {
                    position -= 1;
                }
                return datas == null || position < 0 || position >= datas.size() ? null : datas.get(position);
            }

            // Row 0 is the banner when contestInfo is set. A topic with isTop true becomes a
            // compact pinned row unless topicType is 111, and all others use the normal layout. A
            // position past the end gives TYPE_NORMAL because getTopic returns null there.
            @Override
            public int getItemViewType(int position) {
                if (hasContestHeader() && position == 0) {
                    return TYPE_CONTEST;
                } else if (getTopic(position) != null && getTopic(position).isTop() && topicType != 111) {
                    return TYPE_TOP;
                }
                return TYPE_NORMAL;
            }

            private boolean hasContestHeader() {
                return contestInfo != null;
            }

            // Banner and pinned rows inflate their own layouts with the base adapter's inflater.
            // TYPE_NORMAL uses the base holder for group_detail_item.
            @Override
            public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
                if (viewType == TYPE_CONTEST) {
                    View view = inflater.inflate(R.layout.group_detail_contest_item, parent, false);
                    return new RecyclerViewHolder(view);
                } else if (viewType == TYPE_TOP) {
                    View view = inflater.inflate(R.layout.item_group_detail_top, parent, false);
                    return new RecyclerViewHolder(view);
                }
                return super.createHolder(parent, viewType);
            }

            // The branch is chosen from the view type of the position. topic is null for the
            // banner row, which is why that branch reads contestInfo instead.
            public void bindItem(RecyclerViewHolder holder, final TopicInfo topic, int position) {
                if (getItemViewType(position) == TYPE_CONTEST) {
                    ImageView view = holder.getView(R.id.image_view);
                    PicInfo picInfo = contestInfo.getCircleContestImgUrl();
                    if(picInfo == null){
                        view.setImageResource(R.drawable.default_img);
                    }else {
                        ImageLoader.with(view).load(picInfo.getViewUrl()).centerCrop().roundedCorners().into();
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The banner opens the contest screen using the id from the
                            // contestInfo argument.
                            ContestDetailActivity.start(getActivity(), contestInfo.getContestId());
                        }
                    });
                } else if (getItemViewType(position) == TYPE_TOP) {
                    holder.setText(R.id.title_textView, topic.getTitle());
                    // The divider under a pinned row shows only when the next row is also pinned.
                    // For the last row, position + 1 is past the end and counts as not pinned, so
                    // its divider is hidden.
                    if (getItemViewType(position + 1) != TYPE_TOP) {
                        holder.getView(R.id.divider).setVisibility(View.GONE);
                    } else {
                        holder.getView(R.id.divider).setVisibility(View.VISIBLE);
                    }
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A pinned row opens the topic detail by its own circle and topic id,
                            // with both flags false.
                            TopicDetailActivity.start(getHostActivity(), topic.getCircleId(), topic.getTopicId(), false, false);
                        }
                    });
                } else {
                    // Normal rows still check topic, because getTopic returns null for positions
                    // outside the list.
                    if (topic != null) {
                        // The divider is hidden only at adapter position 0, which holds a topic
                        // only when there is no banner.
                        if (position == 0) {
                            holder.getView(R.id.divider).setVisibility(View.GONE);
                        } else {
                            holder.getView(R.id.divider).setVisibility(View.VISIBLE);
                        }
                        // Avatar and nickname both open the author's space page, with the numeric
                        // user id passed as text.
                        AvatarView avatarView = holder.getView(R.id.avatar_view);
                        avatarView.setAvatar(topic.getUserThumUrl());
                        avatarView.setOfficialFlag(topic.getOfficialFlg());
                        avatarView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SpaceActivity.launch(getActivity(), topic.getUserId() + "");
                            }
                        });
                        holder.setText(R.id.group_detail_owner, topic.getNickName());//用户名
                        holder.getView(R.id.group_detail_owner).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SpaceActivity.launch(getActivity(), topic.getUserId() + "");
                            }
                        });
                        if (topic.isCircleOwner()) {
                            holder.getView(R.id.circle_owner_imgv).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.circle_owner_imgv).setVisibility(View.GONE);
                        }
                        // Badge visibility depends on isVIP. The badge image depends on vipFlg: 1
                        // picks the VIP icon and 2 the SVIP icon, and any other value keeps
                        // whatever image the recycled view already had.
                        if (topic.isVIP()) {//VIP显示
                            holder.getView(R.id.group_detail_isvip).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.group_detail_isvip).setVisibility(View.GONE);
                        }
                        if (topic.getVipFlg() == 1) {
                            ((ImageView) holder.getView(R.id.group_detail_isvip)).setImageResource(R.drawable.ic_vip);
                        } else if (topic.getVipFlg() == 2) {
                            ((ImageView) holder.getView(R.id.group_detail_isvip)).setImageResource(R.drawable.ic_svip);
                        }
                        // Tapping the user area opens the VIP center through openVipCenter.
                        holder.getView(R.id.group_detail_user).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openVipCenter();
                            }
                        });

                        // Empty values are set to "" explicitly, so a recycled holder does not
                        // keep the previous topic's text.
                        if (!TextUtils.isEmpty(topic.getUpToDate())) {//显示日期
                            holder.setText(R.id.group_detail_time, topic.getUpToDate());
                        } else {
                            holder.setText(R.id.group_detail_time, "");
                        }
                        // A forwarded topic shows the forward marker and, when the item is tapped,
                        // opens forwardTopicId instead of its own id.
                        if (topic.getIsForward() == 1) {
                            holder.getView(R.id.group_detail_topic_forward).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.group_detail_topic_forward).setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(topic.getTitle())) {//标题
                            holder.setText(R.id.group_detail_topic_name, topic.getTitle());
                        } else {
                            holder.setText(R.id.group_detail_topic_name, "");
                        }
                        // Emoji codes in the body are converted by EmojiUtils.replaceEmoji before
                        // display.
                        if (!TextUtils.isEmpty(topic.getContent())) {
                            holder.setText(R.id.group_detail_topic_desc, EmojiUtils.replaceEmoji(topic.getContent()));
                        } else {
                            holder.setText(R.id.group_detail_topic_desc, "");
                        }
                        RelativeOpusView relativeOpusView = holder.getView(R.id.group_detail_relative_opus);
                        // The opus card needs both showRelativeInfo and a non-empty opus name;
                        // otherwise it is hidden. A tap goes to openOpusDetail, which handles only
                        // opus types 2 and 4.
                        if (!TextUtils.isEmpty(topic.getOpusName()) && showRelativeInfo) {
                            relativeOpusView.setVisibility(View.VISIBLE);
                            relativeOpusView.bind(
                                    topic.getOpusId(),
                                    topic.getOpusName(),
                                    topic.getOpusUrl(),
                                    topic.getAuthorName(),
                                    topic.getOpusType(),
                                    topic.getThemeList(),
                                    topic.getClickCountStr(),
                                    topic.getCoverList()
                            );
                            relativeOpusView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    openOpusDetail(topic);
                                }
                            });
                        } else {
                            relativeOpusView.setVisibility(View.GONE);
                        }
                        // Each helper sets views and click listeners on the same holder from the
                        // same topic.
                        bindPraise(holder, topic);
                        bindComment(holder, topic);
                        bindMoreButton(holder, topic);
                        bindPicGrid(holder, topic, position);//图片列表
                        //帖子详情
                        holder.getView(R.id.group_detail_item).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (topic != null) {
                                    if (topic.getIsForward() == 1) {
                                        openTopicDetail(topic.getCircleId(), topic.getForwardTopicId(), false);
                                    } else {
                                        openTopicDetail(topic.getCircleId(), topic.getTopicId(), false);
                                    }
                                }
                            }
                        });
                        // The circle name opens that circle's GroupDetailActivity with the context
                        // saved in bindContentView.
                        if (showCircleInfo) {
                            holder.getView(R.id.group_circle_name).setVisibility(View.VISIBLE);
                            holder.setText(R.id.group_circle_name, topic.getCircleName());
                            holder.getView(R.id.group_circle_name).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    GroupDetailActivity.start(context, topic.getCircleId());
                                }
                            });
                        } else {
                            holder.getView(R.id.group_circle_name).setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * The more button offers deletion only when a user is logged in and their id, compared as a
     * String with the topic's userId, matches the author. Everyone else, including logged-out
     * users, gets the report dialog. TopicBean copies just the fields those dialogs receive.
     */
    private void bindMoreButton(RecyclerViewHolder holder, final TopicInfo topic) {
        holder.getView(R.id.more_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicBean topicBean = new TopicBean();
                topicBean.setCircleId(topic.getCircleId());
                topicBean.setTopicId(topic.getTopicId());
                topicBean.setTitle(topic.getTitle());
                topicBean.setContent(topic.getContent());
                topicBean.setShareUrl(topic.getShareUrl());
                topicBean.setUserId(topic.getUserId());
                topicBean.setPicList(topic.getPicList());
                if (UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()
                        && UserInfoManager.getUserLoginInfo().getUserInfo().getUserId().equals(topic.getUserId() + "")) {
                    new TopicDeleteDialog(getActivity(), topicBean).show();
                } else {
                    new TopicReportDialog(getActivity(), topicBean).show();
                }
            }
        });
    }

    /**
     * The comment count is formatted by NumberUtil.formatNumber. A tap goes through
     * LoginProxyAction, whose callback opens the topic detail with the comment flag true without
     * checking isLogged.
     */
    private void bindComment(RecyclerViewHolder holder, final TopicInfo topic) {
        ((ImageView) holder.getView(R.id.group_detail_comment_icon)).setBackgroundResource(R.drawable.ic_comment);
        ((TextView) holder.getView(R.id.group_detail_comments)).setText(NumberUtil.formatNumber(topic.getCommentTotal()));//评论总数
        holder.getView(R.id.comment_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginProxyAction.create(getActivity()).setLoginCall(new LoginCallback() {
                    @Override
                    public void doAction(boolean isLogged) {
                        openTopicDetail(topic.getCircleId(), topic.getTopicId(), true);
                    }
                }).execute();
            }
        });
    }

    /**
     * Opens VipCenterActivity with an explicit intent. It is called from the user-area tap in
     * normal rows.
     */
    private void openVipCenter() {
        Intent mIntent = new Intent();
        mIntent.setClass(getContext(), VipCenterActivity.class);
        startActivity(mIntent);
    }

    /**
     * Icon and count come from the topic's own praised flag and total, so changes made by
     * praiseTopic or onGroupNotifyEvent appear on the next bind.
     */
    private void bindPraise(RecyclerViewHolder holder, final TopicInfo topic) {
        final ImageView imageView = holder.getView(R.id.group_detail_praise_icon);
        if (topic.isPraised()) {//true赞过没有，更换图标
            imageView.setBackgroundResource(R.drawable.ic_praise_sel);
        } else {
            imageView.setBackgroundResource(R.drawable.ic_praise_nor);
        }
        final TextView countText = holder.getView(R.id.group_detail_praise);
        countText.setText(NumberUtil.formatNumber(topic.getPraiseTotal()));//赞总数
        holder.getView(R.id.praise_layout).setOnClickListener(new View.OnClickListener() {//点赞
            @Override
            public void onClick(View view) {
                // The praise runs inside the login callback, which calls praiseTopic whatever
                // isLogged holds.
                LoginProxyAction.create(getActivity()).setLoginCall(new LoginCallback() {
                    @Override
                    public void doAction(boolean isLogged) {
                        praiseTopic(topic, imageView, countText);
                    }
                }).execute();
            }
        });
    }

    /**
     * The praise is shown before the server confirms it: the flag, icon and count change at once,
     * and then topicPraiseSubmit is sent. A topic that is already praised only gets a toast and no
     * request. Example: a total of 9 shows 10 right away and falls back to 9 if the request fails.
     */
    private void praiseTopic(final TopicInfo topic, final ImageView imageView, final TextView countText) {
        if (topic.isPraised()) {
            ToastUtils.showShort(R.string.repeat_praise);
        } else {
            topic.setPraised(true);
            imageView.setBackgroundResource(R.drawable.ic_praise_sel);
            topic.setPraiseTotal(topic.getPraiseTotal() + 1);//赞总数自增1
            countText.setText(NumberUtil.formatNumber(topic.getPraiseTotal()));//赞总数
            apiService.topicPraiseSubmit(topic.getTopicId()).subscribe(new ProgressSubscriber<ResponseBean>() {
                @Override
                protected void onNext(ResponseBean responseBean, int requestId) {
                    // On success the new total is broadcast as TOPIC_PRAISE_CHANGED. This fragment
                    // receives it too and sets the same topic to praised with that count.
                    GroupNotifyEvent groupNotifyEvent = new GroupNotifyEvent(GroupNotifyEvent.EventType.TOPIC_PRAISE_CHANGED);
                    groupNotifyEvent.setGroupId(topic.getCircleId());
                    groupNotifyEvent.setTopicId(topic.getTopicId());
                    groupNotifyEvent.setPraiseCount(topic.getPraiseTotal());

                    EventBus.getDefault().post(groupNotifyEvent);
                    List list = responseBean.getUgResponseList();
                    // A prize dialog opens only when the response carries growth rewards and
                    // hostActivity is still set.
                    if (!ListUtil.isEmpty(list) && hostActivity != null) {
                        UserGrowthDialogActivity.showPrizeDialogs(list);
                    }
                    StaticsticsManager.getInstance().userGoodEvent(getActivity(), topic.getTopicId(), "02");
                }

                @Override
                protected void onError(AppException e, int type, int position) {
                    boolean rePraise = isRePraise(e);
                    topic.setPraised(rePraise);
                    // If the server says the topic was already praised, the selected icon and flag
                    // stay. The count is still rolled back.
                    imageView.setBackgroundResource(rePraise ? R.drawable.ic_praise_sel : R.drawable.ic_praise_nor);
                    topic.setPraiseTotal(topic.getPraiseTotal() - 1);//赞总数减1
                    countText.setText(NumberUtil.formatNumber(topic.getPraiseTotal()));//赞总数
                    ToastUtils.showShort(e.getMessage());
                }

                // Only an ErrorCodeException is asked; its data is cast to PraiseBean and its
                // isRePraise flag decides. Any other error counts as not praised.
                private boolean isRePraise(AppException e) {
                    return e instanceof ErrorCodeException
                            ? ((PraiseBean) ((ErrorCodeException) e).getData()).isRePraise()
                            : false;
                }
            });
        }
    }

    /**
     * A topic with one or two images gets empty PicInfo entries appended until it has three, so
     * the three-column grid keeps three cells. A null or empty list is left alone. The padding
     * goes into the topic's own list, so a later bind finds three entries and adds nothing.
     */
    private void bindPicGrid(RecyclerViewHolder holder, final TopicInfo topic, int p) {
        final List<PicInfo> picInfoList = topic.getPicList();
        if (picInfoList != null && picInfoList.size() > 0 && picInfoList.size() < 3) {
            for (int i = picInfoList.size(); i < 3; i++) {
                picInfoList.add(new PicInfo());
            }
        }
        GridViewInScrollView gridViewInScrollView = holder.getView(R.id.group_detail_gridview);
        gridViewInScrollView.setAdapter(new CommonAdapter<PicInfo>(getActivity(), picInfoList, R.layout.detail_item_gridview) {
            @Override
            public int getCount() {
                // Shows at most three cells: a list of 5 gives 3, a list of 2 gives 2, and a null
                // list gives 0.
                return mDatas == null ? 0 : mDatas.size() > 3 ? 3 : mDatas.size();
            }

            @Override
            public void convert(ViewHolder holder, final PicInfo item, final int position) {
                ImageView image = holder.getView(R.id.group_detail_topic_icon);
                if (!TextUtils.isEmpty(item.getViewUrl())) {
                    // Each cell side is a third of the screen width left after subtracting 24dp
                    // and 20dp. On a 1080px screen at density 3 that is (1080 - 72 - 60) / 3 =
                    // 316px.
                    int imgWh = (ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 24) - DensityUtils.dp2px(context, 20)) / 3;
                    image.getLayoutParams().width = imgWh;
                    image.getLayoutParams().height = imgWh;
                    ImageLoader.with(image).load(item.getViewUrl()).into();
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The viewer receives only the non-empty URLs, with the clicked cell's
                            // position passed unchanged. Padding is appended after the real
                            // images, so for a padded list that index still points at the tapped
                            // image.
                            List<String> images = new CopyOnWriteArrayList<>();
                            if (mDatas.size() > 0) {
                                for (PicInfo picInfo : mDatas) {
                                    if (!TextUtils.isEmpty(picInfo.getViewUrl())) {
                                        images.add(picInfo.getViewUrl());
                                    }
                                }
                                ImagePageActivity.startWithUrls(getActivity(), position, images.toArray(new String[0]));
                            }
                        }
                    });
                } else {
                    // Cells without a URL, such as padding entries, open the topic detail instead
                    // of the image viewer.
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (topic != null) {
                                openTopicDetail(topic.getCircleId(), topic.getTopicId(), false);
                            }
                        }
                    });
                }
            }
        });
        // The grid as a whole takes no focus or clicks. Taps are handled by the per-image
        // listeners set in convert.
        holder.getView(R.id.group_detail_gridview).setFocusable(false);
        holder.getView(R.id.group_detail_gridview).setClickable(false);
        holder.getView(R.id.group_detail_gridview).setEnabled(false);
    }

    @Override
    public void initView() {
        // Starts the first page with the listType set in bindContentView.
        loadFirstPage(listType);
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Removes the EventBus subscriber registered in bindContentView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both feeds request the current page with pageSize and report to the same subscriber, so
     * load-more behaves the same for topicType 3 and for circle lists.
     */
    private void loadMore(int type) {
        ProgressSubscriber progressSubscriber = new ProgressSubscriber<ResponseBean<TopicList>>() {
            @Override
            protected void onNext(ResponseBean<TopicList> responseBean, int requestId) {
                // page advances on every successful response, including an empty one.
                page++;
                TopicList list = responseBean.getResult();
                if (list != null && list.getList() != null && list.getList().size() > 0) {
                    List<TopicInfo> newList = list.getList();
                    // If the last topic already shown appears in the new page, only the items
                    // after it are kept. Example: the list ends with id 42 and the page returns
                    // [40, 42, 43, 44], so only [43, 44] are added. If 42 is absent, the whole
                    // page is added.
                    if (topics.size() > 0) {
                        TopicInfo topicInfo = topics.get(topics.size() - 1);
                        for (int i = 0; i < newList.size(); i++) {
                            if (topicInfo.getTopicId() == newList.get(i).getTopicId()) {
                                newList = newList.subList(i + 1, newList.size());
                                break;
                            }
                        }
                    }
                    topics.addAll(newList);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty page turns load-more off on the refresh layout and shows a no-more
                    // toast; page has still advanced.
                    mMateriaRefreshLayout.setLoadMore(false);
                    ToastUtils.showShort(getResources().getString(com.melvenia.loginlib.R.string.no_more_tips));
                }
                // The load-more spinner is stopped here for both success branches, and in onError
                // as well.
                mMateriaRefreshLayout.finishRefreshLoadMore();
            }

            @Override
            protected void onError(AppException e, int type, int requestId) {
                mMateriaRefreshLayout.finishRefreshLoadMore();
                ToastUtils.showShort(e.getMessage());
            }
        };
        if (topicType != 3) {
            requestTopicList(type, progressSubscriber);
        } else {
            requestDynamicTopics(progressSubscriber);
        }
    }

    //第一页加载
    private void loadFirstPage(int type) {
        // State 1 hides the list and shows the loading view. The response then moves it to 2
        // (list), 3 (no data) or -1 (error).
        setLoadState(1);
        ProgressSubscriber progressSubscriber = new ProgressSubscriber<ResponseBean<TopicList>>() {
            @Override
            protected void onNext(ResponseBean<TopicList> responseBean, int requestId) {
                page++;
                TopicList list = responseBean.getResult();
                if (list != null && list.getList() != null && list.getList().size() > 0) {
                    setLoadState(2);
                    // Rows are appended, not replaced. Because page is not advanced on error, a
                    // retry from the error state asks for the same page again.
                    topics.addAll(list.getList());
                    adapter.notifyDataSetChanged();
                } else {
                    setLoadState(3);
                }
            }

            @Override
            protected void onError(AppException e, int type, int requestId) {
                setLoadState(-1);
            }
        };
        if (topicType != 3) {
            requestTopicList(type, progressSubscriber);
        } else {
            requestDynamicTopics(progressSubscriber);
        }
    }

    @Override
    public void initData() {
        groupLoadingView.setNoDataButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Sets a static flag on GroupFragment, asks the main activity to select tab 3,
                    // and then finishes this activity. Any exception along the way is printed and
                    // swallowed, and the screen stays open if it happens before finish.
                    GroupFragment.pendingSelectRecommend = true;
                    ((MgdmApplication) getActivity().getApplication()).getMainActivity().selectTab(3, true);
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Retry from the loading view's error state reruns loadFirstPage with the current
        // listType.
        groupLoadingView.setReloadListener(new GroupLoadingView.ReloadListener() {
            @Override
            public void onReload() {
                loadFirstPage(listType);
            }
        });
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        // The listener returned to the base class also reruns loadFirstPage.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage(listType);
            }
        };
    }

    //动态话题，请求接口
    private void requestDynamicTopics(ProgressSubscriber<ResponseBean<TopicList>> progressSubscriber) {
        // bindUntilEvent(FragmentEvent.DESTROY) ends the subscription when the fragment is
        // destroyed, so no subscriber callback arrives after that.
        apiService.topicDynamic(page, pageSize)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(progressSubscriber);
    }

    /**
     * Circle topics are requested with circleId from the arguments, the given list type and the
     * shared page counter.
     */
    private void requestTopicList(int type, ProgressSubscriber<ResponseBean<TopicList>> progressSubscriber) {
        apiService.topicList(circleId, type, page, pageSize)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(progressSubscriber);

    }

    /**
     * The null check covers calls made when the view fields are not bound, for example from an
     * event handler.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Reloads from page 1 and, on success, replaces topics with the new rows and shows the list.
     * An empty response leaves the current list and load state unchanged.
     */
    public void refreshTopics() {
        ProgressSubscriber progressSubscriber = new ProgressSubscriber<ResponseBean<TopicList>>() {
            @Override
            protected void onNext(ResponseBean<TopicList> responseBean, int requestId) {
                page++;
                TopicList list = responseBean.getResult();
                if (list != null && list.getList() != null && list.getList().size() > 0) {
                    setLoadState(2);
                    topics.clear();
                    topics.addAll(list.getList());
                    adapter.notifyDataSetChanged();
                }
            }
        };
        // Has to be set before the request is built, because both request methods read page at
        // that point. A successful response then moves it to 2.
        page = 1;
        if (topicType != 3) {
            this.requestTopicList(listType, progressSubscriber);
        } else {
            this.requestDynamicTopics(progressSubscriber);
        }
    }

    /**
     * comment true asks TopicDetailActivity to open at the comments. The last argument is always
     * false from this fragment.
     */
    private void openTopicDetail(int circleId, int topicId, boolean comment) {
        TopicDetailActivity.start(getActivity(), circleId, topicId, comment, false);
    }

    /**
     * Opus type 2 opens the comics detail and 4 opens the cartoon detail, each with opusId and
     * hwOpusId. Any other type does nothing.
     */
    private void openOpusDetail(TopicInfo topic) {
        if (topic.getOpusType() == 2) {
            Intent comicsIntent = new Intent(getContext(), ComicsDetailActivity.class);
            comicsIntent.putExtra("opusId", topic.getOpusId());
            comicsIntent.putExtra("hwOpusId", topic.getHwOpusId());
            startActivity(comicsIntent);
        } else if (topic.getOpusType() == 4) {
            Intent cartoonIntent = new Intent(getContext(), CartoonDetailActivity.class);
            cartoonIntent.putExtra("opusId", topic.getOpusId());
            cartoonIntent.putExtra("hwOpusId", topic.getHwOpusId());
            startActivity(cartoonIntent);
        }
    }


    /**
     * Runs on the main thread, so it can change topics and call the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupNotifyEvent(GroupNotifyEvent event) {
        PrintLog.i("event", this.getClass().getSimpleName() + " " + event.getEventType().toString());
        switch (event.getEventType()) {
            // A new topic reloads page 1 and scrolls up. The scroll starts right away, before the
            // reload returns.
            case CREATE_TOPIC:
                refreshTopics();
                scrollToTop();
                break;
            case TOPIC_PRAISE_CHANGED:
                // Only the first topic with a matching id is updated, and return skips the break.
                // The praised flag is set to true whatever the event's count is.
                for (TopicInfo topicInfo : topics) {
                    if (topicInfo.getTopicId() == event.getTopicId()) {
                        topicInfo.setPraised(true);
                        topicInfo.setPraiseTotal(event.getPraiseCount());
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
                break;
            case COMMENT_CHANGED:
                // Copies the event's comment count onto the first matching topic.
                for (TopicInfo topicInfo : topics) {
                    if (topicInfo.getTopicId() == event.getTopicId()) {
                        topicInfo.setCommentTotal(event.getCommentCount());
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
                break;
            case DELETE_TOPIC:
                // Removes the first topic with the event's id and redraws. A list left empty
                // switches to the no-data state.
                for (int i = 0; i < topics.size(); i++) {
                    if (topics.get(i).getTopicId() == event.getTopicId()) {
                        topics.remove(i);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                if (topics.size() == 0) {
                    setLoadState(3);
                }
                break;
        }
    }

    /**
     * Only state 2 shows the refresh layout. States 1, 3 and -1 show nestedScrollView with
     * groupLoadingView in the matching state, and any other value changes nothing.
     */
    public void setLoadState(int status) {
        switch (status) {
            case 1://初始化
                mMateriaRefreshLayout.setVisibility(View.GONE);
                nestedScrollView.setVisibility(View.VISIBLE);
                groupLoadingView.setState(GroupLoadingView.LoadState.LOADING);
                break;
            case 2: //有数据显示列表
                mMateriaRefreshLayout.setVisibility(View.VISIBLE);
                nestedScrollView.setVisibility(View.GONE);
                groupLoadingView.setState(GroupLoadingView.LoadState.COMPLETE);
                break;
            case 3: //无数据显示无数据页面
                mMateriaRefreshLayout.setVisibility(View.GONE);
                nestedScrollView.setVisibility(View.VISIBLE);
                groupLoadingView.setState(GroupLoadingView.LoadState.NO_DATA);
                break;
            case -1: //加载错误
                mMateriaRefreshLayout.setVisibility(View.GONE);
                nestedScrollView.setVisibility(View.VISIBLE);
                groupLoadingView.setState(GroupLoadingView.LoadState.ERROR);
                break;
            default:
                break;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Visit statistics are sent only for circle lists. listType 0 and 1 map to the labels "01"
        // and "02", and any other value sends an empty label.
        if (topicType != 3) {
            String visitLabel = "";
            switch (listType) {
                case 0:
                    visitLabel = "01";
                    break;
                case 1:
                    visitLabel = "02";
                    break;
                default:
                    break;
            }
            StaticsticsManager.getInstance().circleVisitEvent(getHostActivity(), circleId, "02", visitLabel);
        }
    }
}
