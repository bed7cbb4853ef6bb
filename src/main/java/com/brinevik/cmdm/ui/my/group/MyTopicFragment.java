/*
 * Lists the current user's topics. loadTopics fetches them through MyCircleApiHelper and swaps
 * them into the shared topics list, and the adapter binds each TopicInfo to a row with author, VIP
 * badge, linked opus, praise, comment and up to three pictures. A praise tap updates the TopicInfo
 * and row at once, then sends the request. Success posts a GroupNotifyEvent, and failure rolls the
 * count back. The fragment registers with EventBus in bindContentView and unregisters in
 * onDestroyViewLazy. In between, events patch praise or comment counts, remove deleted topics, or
 * reload after a new topic is created.
 */
package com.brinevik.cmdm.ui.my.group;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.groups.GroupApiService;
import com.brinevik.cmdm.apiservice.usercenter.MyCircleApiHelper;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.exception.ErrorCodeException;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.common.PraiseBean;
import com.brinevik.cmdm.entity.detail.topic.PicInfo;
import com.brinevik.cmdm.entity.detail.topic.TopicInfo;
import com.brinevik.cmdm.entity.groups.topic.TopicBean;
import com.brinevik.cmdm.entity.my.circle.MyTopic;
import com.brinevik.cmdm.event.GroupNotifyEvent;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.groups.GroupDetailActivity;
import com.brinevik.cmdm.ui.groups.ImagePageActivity;
import com.brinevik.cmdm.ui.groups.TopicDetailActivity;
import com.brinevik.cmdm.ui.groups.view.RelativeOpusView;
import com.brinevik.cmdm.ui.my.space.SpaceActivity;
import com.brinevik.cmdm.ui.my.usergrowth.dialog.UserGrowthDialogActivity;
import com.brinevik.cmdm.ui.my.vipcenter.VipCenterActivity;
import com.brinevik.cmdm.ui.widget.AvatarView;
import com.brinevik.cmdm.util.EmojiUtils;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.ViewHolder;
import com.brinevik.component.uikit.widgets.GridViewInScrollView;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.ListUtil;
import com.brinevik.core.utils.NumberUtil;
import com.brinevik.core.utils.ScreenUtils;
import com.brinevik.core.utils.ToastUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyTopicFragment extends BaseLazyFragment {
    /**
     * This same list object is handed to the adapter, so loadTopics and the event handler change
     * its contents in place rather than replacing it. Iterating a CopyOnWriteArrayList works on a
     * snapshot, so the for-each loops cannot throw if the list changes during them.
     */
    private List<TopicInfo> topics = new CopyOnWriteArrayList<>();
    private CommonAdapter<TopicInfo> adapter;
    private Context context;
    private GroupApiService apiService;
    /**
     * Neither paging value changes anywhere here, so each load asks for page 1 with 20 topics.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    private ListView listView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_my_topic;
    }

    @Override
    public void bindContentView(View view) {
        context = getContext();
        apiService = ApiServiceManager.create(GroupApiService.class);
        // Paired with the unregister in onDestroyViewLazy. Each time bindContentView runs, it
        // registers again.
        EventBus.getDefault().register(this);
        listView = (ListView) findView(R.id.my_topic_listView);
        adapter = new CommonAdapter<TopicInfo>(getActivity(), topics, R.layout.group_detail_item) {

            @Override
            public void convert(ViewHolder holder, final TopicInfo info, int position) {
                // The first row hides its top divider, and every other row shows it. Both branches
                // are needed because row views are recycled.
                if (position == 0) {
                    holder.getView(R.id.divider).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.divider).setVisibility(View.VISIBLE);
                }
                AvatarView avatarView = (AvatarView) holder.getView(R.id.avatar_view);
                avatarView.setAvatar(info.getUserThumUrl());
                avatarView.setOfficialFlag(info.getOfficialFlg());
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpaceActivity.launch(getActivity(), info.getUserId() + "");
                    }
                });
                holder.setText(R.id.group_detail_owner, info.getNickName());
                if (info.isVIP()) {
                    holder.getView(R.id.group_detail_isvip).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.group_detail_isvip).setVisibility(View.GONE);
                }

                ((ImageView) holder.getView(R.id.circle_owner_imgv)).setVisibility(View.GONE);
                // Badge visibility comes from isVIP, and the image comes from vipFlg: 1 selects
                // ic_vip and 2 selects ic_svip.
                if (info.getVipFlg() == 1) {
                    ((ImageView) holder.getView(R.id.group_detail_isvip)).setImageResource(R.drawable.ic_vip);
                } else if (info.getVipFlg() == 2) {
                    ((ImageView) holder.getView(R.id.group_detail_isvip)).setImageResource(R.drawable.ic_svip);
                }
                holder.getView(R.id.group_detail_isvip).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openVipCenter();
                    }
                });

                // Empty time, title or content clears the text, so a recycled view does not keep
                // the text it already had.
                if (!TextUtils.isEmpty(info.getUpToDate())) {
                    holder.setText(R.id.group_detail_time, info.getUpToDate());
                } else {
                    holder.setText(R.id.group_detail_time, "");
                }

                holder.setText(R.id.group_circle_name, info.getCircleName());
                holder.getView(R.id.group_circle_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mContext is the context the CommonAdapter was built with.
                        GroupDetailActivity.start(mContext, info.getCircleId());
                    }
                });

                // A forwarded topic (isForward 1) shows the forward marker. The comment button and
                // the row tap then open forwardTopicId instead of topicId.
                if (info.getIsForward() == 1) {
                    holder.getView(R.id.group_detail_topic_forward).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.group_detail_topic_forward).setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(info.getTitle())) {
                    holder.setText(R.id.group_detail_topic_name, info.getTitle());
                } else {
                    holder.setText(R.id.group_detail_topic_name, "");
                }
                if (!TextUtils.isEmpty(info.getContent())) {
                    holder.setText(R.id.group_detail_topic_desc, EmojiUtils.replaceEmoji(info.getContent()));
                } else {
                    holder.setText(R.id.group_detail_topic_desc, "");
                }

                // An empty opusId hides the opus card. Otherwise the card is filled, and a tap
                // goes to openOpus, which picks the detail screen from the opus type.
                if (TextUtils.isEmpty(info.getOpusId())) {
                    holder.getView(R.id.group_detail_relative_opus).setVisibility(View.GONE);
                } else {
                    RelativeOpusView view = (RelativeOpusView) holder.getView(R.id.group_detail_relative_opus);
                    view.setVisibility(View.VISIBLE);
                    view.bind(info.getOpusId(), info.getOpusName(), info.getOpusUrl(), info.getAuthorName(), info.getOpusType(), info.getThemeList(), info.getClickCountStr());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openOpus(info);
                        }
                    });
                }
                // Every row shows the more button. It hands TopicDeleteDialog a TopicBean copied
                // from the row's TopicInfo.
                holder.getView(R.id.more_layout).setVisibility(View.VISIBLE);
                holder.getView(R.id.more_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TopicBean topicBean = new TopicBean();
                        topicBean.setCircleId(info.getCircleId());
                        topicBean.setTopicId(info.getTopicId());
                        topicBean.setTitle(info.getTitle());
                        topicBean.setContent(info.getContent());
                        topicBean.setShareUrl(info.getShareUrl());
                        topicBean.setUserId(info.getUserId());
                        topicBean.setPicList(info.getPicList());
                        new TopicDeleteDialog(getActivity(), topicBean).show();
                    }
                });


                // Each helper resets its own views for this row, so recycled rows do not keep the
                // previous topic's praise, comments or pictures.
                bindPraise(holder, info);
                bindComment(holder, info);
                bindPictures(holder, info);
            }
        };
        listView.setAdapter(adapter);
        setNoDataText(getResources().getString(R.string.my_topic_nodata));
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        EventBus.getDefault().unregister(this);
    }

    private void openVipCenter() {
        Intent intent = new Intent();
        intent.setClass(getContext(), VipCenterActivity.class);
        startActivity(intent);
    }

    /**
     * Picks the praise icon from isPraised and shows the formatted count. A tap goes through
     * LoginProxyAction, whose callback calls submitPraise with this row's icon and text view.
     */
    private void bindPraise(ViewHolder holder, final TopicInfo info) {
        final ImageView icon = (ImageView) holder.getView(R.id.group_detail_praise_icon);

        if (info.isPraised()) {
            icon.setBackgroundResource(R.drawable.ic_praise_sel);
        } else {
            icon.setBackgroundResource(R.drawable.ic_praise_nor);
        }

        final TextView countText = (TextView) holder.getView(R.id.group_detail_praise);
        countText.setText(NumberUtil.formatNumber(info.getPraiseTotal()));

        holder.getView(R.id.praise_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginProxyAction.create(getActivity()).setLoginCall(new LoginCallback() {
                    @Override
                    public void doAction(boolean isLogin) {
                        submitPraise(info, icon, countText);
                    }
                }).execute();
            }
        });
    }

    /**
     * Updates the UI before sending the request. For example, a total of 9 shows 10 at once, and
     * if the request fails it drops back to 9.
     */
    private void submitPraise(final TopicInfo info, final ImageView icon, final TextView countText) {
        // If the topic is already praised, only a toast is shown and no request is sent.
        if (info.isPraised()) {
            ToastUtils.showShort(R.string.repeat_praise);

        } else {
            info.setPraised(true);
            icon.setBackgroundResource(R.drawable.ic_praise_sel);
            info.setPraiseTotal(info.getPraiseTotal() + 1);
            countText.setText(NumberUtil.formatNumber(info.getPraiseTotal()));

            // ProgressSubscriber delivers the response to onNext, which passes it on as a
            // ResponseBean.
            apiService.topicPraiseSubmit(info.getTopicId()).subscribe(new ProgressSubscriber() {

                @Override
                protected void onNext(Object o, int seq) {
                    handleSuccess((ResponseBean) o, seq);
                }

                protected void handleSuccess(ResponseBean responseObject, int seq) {

                    //发通知点赞数改变的通知
                    GroupNotifyEvent event = new GroupNotifyEvent(GroupNotifyEvent.EventType.TOPIC_PRAISE_CHANGED);
                    event.setGroupId(info.getCircleId());
                    event.setTopicId(info.getTopicId());
                    event.setPraiseCount(info.getPraiseTotal());
                    EventBus.getDefault().post(event);

                    List ugResponses = responseObject.getUgResponseList();
                    // Prize dialogs are shown only when the response lists growth items and
                    // hostActivity is set.
                    if (!ListUtil.isEmpty(ugResponses) && hostActivity != null) {
                        UserGrowthDialogActivity.showPrizeDialogs(ugResponses);
                    }
                    StaticsticsManager.getInstance().userGoodEvent(getActivity(), info.getTopicId(), "02");

                }

                @Override
                protected void onError(AppException e, int code, int seq) {
                    // Worked case: the optimistic total is 10, and on error it becomes 9 either
                    // way. On a repeat-praise error, isPraised stays true and the icon stays
                    // selected. On any other error, both revert.
                    boolean repeatPraise = isRepeatPraiseError(e);
                    info.setPraised(repeatPraise);
                    // If the server says the topic was already praised, the icon and flag stay.
                    // The count is still rolled back.
                    icon.setBackgroundResource(repeatPraise ? R.drawable.ic_praise_sel : R.drawable.ic_praise_nor);
                    info.setPraiseTotal(info.getPraiseTotal() - 1);

                    countText.setText(NumberUtil.formatNumber(info.getPraiseTotal()));

                    ToastUtils.showShort(e.getMessage());
                }

                private boolean isRepeatPraiseError(final AppException e) {
                    // Only an ErrorCodeException counts as a repeat praise, and only when its
                    // data, cast to PraiseBean, reports isRePraise. Any other exception counts as
                    // not a repeat.
                    return e instanceof ErrorCodeException ? ((PraiseBean) ((ErrorCodeException) e).getData())
                            .isRePraise() : false;
                }

            });
        }
    }

    /**
     * Sets the comment icon and formatted count. The click opens the topic detail, using the
     * original topic's id for forwarded topics.
     */
    private void bindComment(ViewHolder holder, final TopicInfo info) {
        final ImageView commentIcon = (ImageView) holder.getView(R.id.group_detail_comment_icon);
        commentIcon.setBackgroundResource(R.drawable.ic_comment);


        TextView countText = (TextView) holder.getView(R.id.group_detail_comments);
        countText.setText(NumberUtil.formatNumber(info.getCommentTotal()));

        // 评论
        holder.getView(R.id.comment_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user goes straight to the detail screen.
                if (UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()) {
                    if (info.getIsForward() == 1) {
                        openTopicDetail(info.getCircleId(), info.getForwardTopicId(), true);
                    } else {
                        openTopicDetail(info.getCircleId(), info.getTopicId(), true);
                    }
                } else {
                    // After login, the callback opens the topic detail.
                    LoginProxyAction.create(getActivity()).setLoginCall(new LoginCallback() {
                        @Override
                        public void doAction(boolean isLogin) {
                            if (info.getIsForward() == 1) {
                                openTopicDetail(info.getCircleId(), info.getForwardTopicId(), true);
                            } else {
                                openTopicDetail(info.getCircleId(), info.getTopicId(), true);
                            }
                        }
                    }).execute();
                }
            }
        });
    }

    /**
     * isLogin is passed through as given, and the final argument is always true.
     */
    private void openTopicDetail(int circleId, int topicId, boolean isLogin) {
        TopicDetailActivity.start(getActivity(), circleId, topicId, isLogin, true);
    }

    /**
     * Opus type 2 opens ComicsDetailActivity and type 4 opens CartoonDetailActivity. Any other
     * type does nothing. Both screens get opusId and hwOpusId.
     */
    private void openOpus(TopicInfo info) {
        if (info.getOpusType() == 2) {
            Intent intent = new Intent(getContext(), ComicsDetailActivity.class);
            intent.putExtra("opusId", info.getOpusId());
            intent.putExtra("hwOpusId", info.getHwOpusId());
            startActivity(intent);
        } else if (info.getOpusType() == 4) {
            Intent intent = new Intent(getContext(), CartoonDetailActivity.class);
            intent.putExtra("opusId", info.getOpusId());
            intent.putExtra("hwOpusId", info.getHwOpusId());
            startActivity(intent);
        }
    }

    /**
     * Builds a new picture adapter each time a row is bound.
     */
    private void bindPictures(ViewHolder holder, TopicInfo info) {
        final List<PicInfo> picList = info.getPicList();
        GridViewInScrollView gridView = (GridViewInScrollView) holder.getView(R.id.group_detail_gridview);
        gridView.setAdapter(new CommonAdapter<PicInfo>(getActivity(), picList, R.layout.detail_item_gridview) {
            @Override
            public int getCount() {
                if (mDatas == null) {
                    return 0;
                } else {
                    // At most three cells are shown. For example, a topic with 5 pictures shows 3,
                    // and a null list shows 0.
                    return mDatas.size() <= 3 ? mDatas.size() : 3;
                }
            }

            @Override
            public void convert(ViewHolder holder, PicInfo picInfo, final int position) {
                if (picInfo != null) {

                    ImageView imageView = (ImageView) holder.getView(R.id.group_detail_topic_icon);

                    // Cells are square, with width equal to the screen width minus 24dp and 20dp,
                    // split three ways. For example, at 1080 px and density 3: (1080 - 72 - 60) /
                    // 3 = 316 px.
                    int width = (ScreenUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 24)
                            - DensityUtils.dp2px(mContext, 20)) / 3;
                    imageView.getLayoutParams().width = width;
                    imageView.getLayoutParams().height = width;

                    ImageLoader.with(imageView).load(picInfo.getViewUrl()).into();

                    imageView.setOnClickListener(new View.OnClickListener() {  //点击图片
                        @Override
                        public void onClick(View v) {
                            // The viewer gets the URLs of every picture, not only the three shown,
                            // and starts at the tapped cell's position.
                            List<String> imageUrls = new CopyOnWriteArrayList<>();
                            if (picList.size() > 0) {
                                for (PicInfo info : picList) {
                                    imageUrls.add(info.getViewUrl());
                                }
                                String[] urls = imageUrls.toArray(new String[0]);
                                ImagePageActivity.startWithUrls(getActivity(), position, urls);
                            }
                        }
                    });
                }
            }
        });

        // The grid itself takes no focus or clicks and is disabled. Taps on pictures are handled
        // only by each image's own listener.
        gridView.setFocusable(false);
        gridView.setClickable(false);
        gridView.setEnabled(false);
    }

    @Override
    public void initView() {
        //后台数据
        loadTopics(false);
    }

    @Override
    protected View.OnClickListener createReloadListener() {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTopics(false);
            }
        };
    }

    /**
     * async true marks a background refresh. It shows no loading view and leaves the empty and
     * error views unchanged. The CREATE_TOPIC event uses it.
     */
    private void loadTopics(final boolean async) {

        if (!async) {
            showLoading();
        }
        RequestListener listener = new RequestListener() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                // The MyTopic result is nested two levels deep, under ResponseBean and then
                // BaseBean.
                MyTopic response = (MyTopic) (((BaseBean) responseBean.getResult()).getResult());

                // When the result is null or empty, a foreground load shows the no-data view. A
                // background load returns and keeps the current list as it is.
                if (response == null || response.getTopicList() == null || response.getTopicList().size() <= 0) {

                    if (!async) {
                        showNoData();
                    }

                    return;
                }

                showContent();
                // Clearing and refilling the shared list in place lets the adapter see the new
                // rows after notifyDataSetChanged.
                topics.clear();
                topics.addAll(response.getTopicList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorCode, String message) {

                // Background load failures are ignored, and the list stays as it was.
                if (!async) {
                    showErrorView(R.string.exception_fail_net_msg);
                }
            }
        };
        MyCircleApiHelper apiHelper = new MyCircleApiHelper(getActivity());
        apiHelper.getMyTopic(pageNum, pageSize, listener);
    }


    @Override
    public void initData() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // For a forwarded topic, the original topic's id is opened. This path passes
                // isLogin false, while the comment button passes true.
                int topicId = topics.get(position).getIsForward() == 1 ? topics.get(position).getForwardTopicId() : topics.get(position).getTopicId();
                TopicDetailActivity.start(getActivity(), topics.get(position).getCircleId(), topicId, false, true);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupNotifyEvent(GroupNotifyEvent event) {
        PrintLog.i("event", this.getClass().getSimpleName() + " " + event.getEventType().toString());

        // Only the four event types below are handled, and any other type is ignored.
        switch (event.getEventType()) {
            case CREATE_TOPIC:
                loadTopics(true);
                break;
            case TOPIC_PRAISE_CHANGED:
                // Only the first topic with a matching id is changed. It is marked praised and
                // given the event's count, whatever its state was before.
                for (TopicInfo topic : topics) {
                    if (topic.getTopicId() == event.getTopicId()) {
                        topic.setPraised(true);
                        topic.setPraiseTotal(event.getPraiseCount());
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
            case COMMENT_CHANGED:
                for (TopicInfo topic : topics) {
                    if (topic.getTopicId() == event.getTopicId()) {
                        topic.setCommentTotal(event.getCommentCount());
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
            case DELETE_TOPIC:
                // Removes the first topic whose id matches. Once the list is empty, the no-data
                // view is shown.
                for (int i = 0; i < topics.size(); i++) {
                    if (topics.get(i).getTopicId() == event.getTopicId()) {
                        topics.remove(i);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                if (topics.size() == 0) {
                    showNoData();
                }
                break;

        }
    }

    @Override
    protected void onFragmentStartLazy() {
        // Sets the statistics column id before the base class's start handling runs.
        LogIdManager.getInstance().setColumnId(40902, 0);
        super.onFragmentStartLazy();
    }

}
