/*
 * Shows a paged list of circles for the recommendation type and title passed in the intent, and
 * lets the user join or leave each one. onPrepare reads the extras, initContent binds views,
 * registers for events and builds an adapter over groupItems, and onViewsReady loads page one.
 * Pull-up loading adds the following pages. Both loaders share page and pageSize. A join or exit
 * posts a GroupNotifyEvent that this activity also receives, and that event is what updates the
 * row's joined flag and member count.
 */
package com.brinevik.cmdm.ui.recommend.hero;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.groups.GroupParams;
import com.brinevik.cmdm.apiservice.groups.GroupRequester;
import com.brinevik.cmdm.apiservice.recommend.RecmdApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.groups.GroupItem;
import com.brinevik.cmdm.entity.recommend.hero.ContestAreaCircle;
import com.brinevik.cmdm.event.GroupNotifyEvent;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.groups.GroupDetailActivity;
import com.brinevik.cmdm.ui.my.usergrowth.dialog.UserGrowthDialogActivity;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.ViewHolder;
import com.brinevik.component.uikit.dialog.DialogBuilder;
import com.brinevik.component.uikit.widgets.CircleImageView;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.ListUtil;
import com.brinevik.core.utils.NumberUtil;
import com.brinevik.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContestAreaCircleActivity extends BaseFragmentActivity{

    @BindView(R.id.listView)
    ListView listView;

    /**
     * The "recomType" and "title" extras written here are the keys onPrepare reads back, so the
     * two must stay in step.
     */
    public static void start(Context context, int recomType , String title) {
        Intent intent = new Intent(context, ContestAreaCircleActivity.class);
        intent.putExtra("recomType", recomType);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    private RecmdApiService apiService;
    private List<GroupItem> groupItems;
    private CommonAdapter<GroupItem> circleAdapter;
    private int recomType;
    private String title;


    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        // If the extra is missing, -1 is kept and sent to the API unchanged.
        recomType = getIntent().getIntExtra("recomType",-1);
        title = getIntent().getStringExtra("title");
        // Records the statistics column with index 0 for opening the page; item clicks record the
        // same column with position + 1.
        LogIdManager.getInstance().setColumnId(10306, 0);
        StaticsticsManager.getInstance().columnClickEvent(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_contest_area_circle;
    }

    @Override
    public void initContent(Bundle arg0) {
        setTitleText(title);
        getTopBarLayout().setBackgroundColor(getResources().getColor(R.color.frame_color_f9f9f9));
        // Binding has to happen before the list view is used on the next lines and before
        // initRefreshListener, or those fields would still be null.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; until then onGroupNotifyEvent gets posted
        // events on the main thread.
        EventBus.getDefault().register(this);
        //初始化ListView
        apiService = ApiServiceManager.create(RecmdApiService.class);
        // This single list instance backs the adapter. The loaders clear or add to it in place and
        // then notify, so the adapter never needs a new list.
        groupItems = new ArrayList<>();
        listView.setAdapter(circleAdapter = new CommonAdapter<GroupItem>(activity, groupItems, R.layout.item_hero_circle) {
            @Override
            public void convert(ViewHolder holder, GroupItem item, int position) {
                CircleImageView icon = (CircleImageView) holder.getView(R.id.group_item_icon);
                TextView name = (TextView) holder.getView(R.id.group_item_name);
                TextView memberText = (TextView) holder.getView(R.id.group_item_member);
                TextView popularText = (TextView) holder.getView(R.id.group_item_popular);
                // The icon URL is stored as a tag on the view. When a recycled row already shows
                // this item's URL, the image load is skipped.
                if (!item.getIcon().equals(icon.getTag(R.id.holder))) {
                    ImageLoader.with(icon)
                            .load(item.getIcon())
                            .placeholder(R.drawable.default_img)
                            .useMemoryCache(false)
                            .into();
                    icon.setTag(R.id.holder, item.getIcon());
                }
                name.setText(item.getName());
                memberText.setText(getString(R.string.group_item_members_with, NumberUtil.formatNumber(item.getMemberTotal())));
                popularText.setText(getString(R.string.group_item_popular_with, NumberUtil.formatNumber(item.getPopularityTotal())));
                ImageView joinButton = (ImageView) holder.getView(R.id.group_item_join_icon);
                // The icon and click listener are set again on every bind because rows are
                // recycled and the item each row shows changes.
                bindJoinButton(item, joinButton);
            }
        });
        initRefreshListener();
    }

    //刷新加载更多
    @BindView(R.id.refresh)
    MaterialRefreshLayout mMateriaRefreshLayout;
    /**
     * Next page to request, 1-based. loadFirstPage resets it to 1, and it advances only after a
     * full page arrives.
     */
    private int page = 1;
    /**
     * A reply with fewer than pageSize items counts as the last page. With 20, a 20-item reply
     * leaves loading on, while a 7-item reply turns it off.
     */
    private int pageSize = 20;
    private void initRefreshListener() {
        mMateriaRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener(){
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-down only closes the indicator. Fresh data comes from loadFirstPage, which
                // the reload button and a failed login check also call.
                materialRefreshLayout.finishRefresh();
            }
            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // page already points past the last full page received, so this asks for the next
                // unseen page.
                apiService.contestAreaCircle(recomType, page, pageSize)
                        .subscribe(new ProgressSubscriber() {
                            protected void handleResponse(ResponseBean<ContestAreaCircle> bean, int responseCode) {
                                ContestAreaCircle contestAreaCircle = bean.getResult();
                                if (contestAreaCircle != null && contestAreaCircle.getCircleList() != null && contestAreaCircle.getCircleList().size() > 0) {
                                    // A full page means more may exist. For example, page 2
                                    // returning 20 items moves page to 3 and keeps load-more on.
                                    if (contestAreaCircle.getCircleList().size() == pageSize) {
                                        mMateriaRefreshLayout.setLoadMore(true);
                                        page++;
                                    } else {
                                        // On a short last page the items are still appended below,
                                        // but the no-more footer is shown and further loading is
                                        // turned off.
                                        mMateriaRefreshLayout.setNoMoreDataView(listView);
                                        mMateriaRefreshLayout.setLoadMore(false);
                                    }
                                    groupItems.addAll(contestAreaCircle.getCircleList());
                                    circleAdapter.notifyDataSetChanged();
                                }else{
                                    // A null result, null list or empty list is treated as having
                                    // no more data; page is left as it was.
                                    mMateriaRefreshLayout.setLoadMore(false);
                                    mMateriaRefreshLayout.setNoMoreDataView(listView);
                                }
                                // Called on every successful response so the load-more indicator
                                // always stops.
                                mMateriaRefreshLayout.finishRefreshLoadMore();
                            }

                            @Override
                            protected void onNext(Object o, int responseCode) {
                                // onNext receives an untyped Object, so it is cast to the expected
                                // response type before being handled.
                                handleResponse((ResponseBean<ContestAreaCircle>) o, responseCode);
                            }

                            @Override
                            protected void onError(AppException e, int responseCode, int errorCode) {
                                // page is not advanced on an error, so the next pull-up asks for
                                // the same page again.
                                mMateriaRefreshLayout.finishRefreshLoadMore();
                            }
                        });
            }
        });
    }

    @Override
    public void onViewsReady() {
        loadFirstPage();
    }

    private void loadFirstPage(){
        showProgress2();
        // Loading restarts at page 1 no matter how far load-more had got.
        page = 1;
        apiService.contestAreaCircle(recomType, page, pageSize)
                .subscribe(new ProgressSubscriber() {
                    protected void handleResponse(ResponseBean<ContestAreaCircle> bean, int responseCode) {
                        ContestAreaCircle contestAreaCircle = bean.getResult();
                        // Clearing inside the handler keeps the old rows on screen until a reply
                        // arrives; on error the list is not touched.
                        groupItems.clear();
                        // Removes any no-more footer left by an earlier load-more, since this
                        // reply starts the list over.
                        mMateriaRefreshLayout.removeNoMoreDataView(listView);
                        if (contestAreaCircle != null && contestAreaCircle.getCircleList() != null && contestAreaCircle.getCircleList().size() > 0) {
                            showContent();
                            if (contestAreaCircle.getCircleList().size() == pageSize) {
                                mMateriaRefreshLayout.setLoadMore(true);
                                page++;
                            } else {
                                // Unlike the load-more path, a short first page turns loading off
                                // without adding the footer.
                                mMateriaRefreshLayout.setLoadMore(false);
                            }
                            groupItems.addAll(contestAreaCircle.getCircleList());
                            circleAdapter.notifyDataSetChanged();
                        }else{
                            showNoData();
                        }
                    }

                    @Override
                    protected void onNext(Object o, int responseCode) {
                        handleResponse((ResponseBean<ContestAreaCircle>) o, responseCode);
                    }

                    @Override
                    protected void onError(AppException e, int responseCode, int errorCode) {
                        // The failure view's reload button comes from createReloadListener, which
                        // calls loadFirstPage again.
                        showFailure(e);
                    }
                });
    }

    @Override
    public void onLoadData() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from the adapter view rather than by indexing groupItems, and
                // a null item results in no navigation.
                GroupItem groupItem = (GroupItem) parent.getItemAtPosition(position);
                LogIdManager.getInstance().setColumnId(10306, position + 1);
                if (groupItem != null) {
                    GroupDetailActivity.start(activity, groupItem.getCircleId());
                }
            }
        });

    }

    private void bindJoinButton(final GroupItem item, final ImageView joinButton) {
        // The exit icon shows only when a user is logged in and the item is marked joined; in
        // every other case the join icon shows.
        if(UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()&&item.isJoined()){
            joinButton.setImageResource(R.drawable.selector_ic_exit_group);
        }else {joinButton.setImageResource(R.drawable.selector_ic_join_group);}
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LoginProxyAction calls doAction with the login result. When isLogin is false the
                // list is reloaded from page one.
                LoginProxyAction.create(activity)
                        .setLoginCall(new LoginCallback() {
                            @Override
                            public void doAction(boolean isLogin) {
                                if (isLogin) {
                                    // Leaving a circle asks for confirmation first; joining sends
                                    // the request straight away with flag 1.
                                    if (item.isJoined()) {
                                        showExitDialog(joinButton, item);
                                    } else {
                                        int circleId = item.getCircleId();
                                        joinOrExitGroup(joinButton, item, circleId, 1);
                                    }
                                } else {
                                    loadFirstPage();
                                }
                            }
                        })
                        .execute();
            }
        });
    }

    /**
     * The negative button only closes the dialog. The positive button closes it and sends the exit
     * request with flag 0.
     */
    private void showExitDialog(final ImageView joinButton, final GroupItem groupItem) {
        DialogBuilder.with(activity).
                setTitle(R.string.cartoon_confirm_button)
                .setNegativeButton(R.string.group_dialog_cancel_msg, new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        if (dialog != null)
                            dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.group_dialog_exit_msg, new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        if (dialog != null)
                            dialog.dismiss();
                        int circleId = groupItem.getCircleId();
                        joinOrExitGroup(joinButton, groupItem, circleId, 0);
                    }
                })
                .setMessage(R.string.exit_group_dialog)
                .setCancelable(false, true)
                .show();
    }

    //加入或退出某个圈子
    private void joinOrExitGroup(final ImageView joinButton, final GroupItem groupItem, final int circleId, final int joinOrExist) {
        // The joinButton argument is passed in but not used. The row changes only after the posted
        // event comes back through onGroupNotifyEvent.
        GroupRequester requester = new GroupRequester(activity);
        requester.joinOrQuitCircle(GroupParams.buildJoinQuitParams(circleId, joinOrExist), new RequestListener() {

            @Override
            public void onSuccess(ResponseBean bean) {
                if (bean.isSuccess()) {
                    // Stats get the circle id as a string, made by joining it onto an empty
                    // string.
                    trackFollow("" + circleId, joinOrExist);
                    GroupNotifyEvent notifyEvent = new GroupNotifyEvent(GroupNotifyEvent.EventType.JOIN_EXIT);
                    notifyEvent.setGroupId(groupItem.getCircleId());
                    // A flag of 1 becomes state 1 and any other flag becomes 0; the receiver reads
                    // that state to decide joined and the member count change.
                    notifyEvent.setState(joinOrExist == 1 ? 1 : 0);
                    EventBus.getDefault().post(notifyEvent);
                    List ugResponses = bean.getUgResponseList();
                    // Growth dialogs open only when the response carries a non-empty list and the
                    // activity reference is still set.
                    if (!ListUtil.isEmpty(ugResponses) && activity != null) {//有成长体系等级
                        UserGrowthDialogActivity.showPrizeDialogs(ugResponses);
                    }
                } else {
                    // The request reached the server but was rejected, so the server's message is
                    // shown.
                    ToastUtils.showShort(bean.getShowUserMsg());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                ToastUtils.showShort(errorInfo);
            }
        });
    }

    private void trackFollow(String branchID,int joinOrExist) {
        // A flag of 0 sends "02" and any other flag sends "01"; the "01" passed before it is
        // fixed.
        String operation = "01";
        if (joinOrExist == 0) {
            operation = "02";
        }
        StaticsticsManager.getInstance().userFollowEvent(activity, "01", operation, branchID);
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage();
            }
        };
    }

    /**
     * Runs on the main thread because it changes adapter data and calls notifyDataSetChanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupNotifyEvent(GroupNotifyEvent event) {
        PrintLog.i("event", getClass().getSimpleName() + " " + event.getEventType().toString());
        switch (event.getEventType()) {
            // These three cases fall through to one shared body, so a new post, like or comment
            // each adds 1 to the matching circle's popularity.
            case CREATE_TOPIC://发帖
            case TOPIC_PRAISE_CHANGED://点赞
            case COMMENT_CHANGED://评论
                // Only the first item with a matching circle id is updated, then the loop stops.
                for (GroupItem groupItem : groupItems) {
                    if (groupItem.getCircleId() == event.getGroupId()) {
                        groupItem.setPopularityTotal(groupItem.getPopularityTotal() + 1);
                        circleAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
            case JOIN_EXIT://加入、退出组
                for (GroupItem groupItem : groupItems) {
                    if (groupItem.getCircleId() == event.getGroupId()) {
                        groupItem.setIsJoined(event.getState());
                        // The joined flag comes from the event, and members go up or down by one.
                        // For example, 10 members become 11 on state 1 or 9 on state 0.
                        groupItem.setMemberTotal(event.getState() == 1 ? groupItem.getMemberTotal() + 1 : groupItem.getMemberTotal() - 1);
                        circleAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            break;
            default:
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the event subscription made in initContent, so no events reach this activity after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
