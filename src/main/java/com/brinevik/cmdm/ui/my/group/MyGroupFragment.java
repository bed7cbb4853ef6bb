/*
 * Lists the circles the user belongs to in a paged ListView, with a join/exit icon per row, a
 * new-topic badge, and a link to circle categories when the list is empty. reloadCircles fetches
 * page 1 and replaces groups, while loadCircles appends the next page on pull-up. Both mark every
 * added item as joined. Tapping the icon changes the join state on screen before the request and
 * reverts it if the server rejects the change or the call fails; on success a GroupNotifyEvent is
 * posted. onGroupNotifyEvent marks a matching row as exited for an inactive event and otherwise
 * reloads silently.
 */
package com.brinevik.cmdm.ui.my.group;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.groups.GroupParams;
import com.brinevik.cmdm.apiservice.groups.GroupRequester;
import com.brinevik.cmdm.apiservice.usercenter.MyCircleApiHelper;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.groups.GroupItem;
import com.brinevik.cmdm.entity.my.circle.MyCircle;
import com.brinevik.cmdm.event.GroupNotifyEvent;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.groups.GroupCategoryActivity;
import com.brinevik.cmdm.ui.groups.GroupDetailActivity;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.ViewHolder;
import com.brinevik.component.uikit.dialog.DialogBuilder;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.NumberUtil;
import com.brinevik.core.utils.ToastUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的圈子
 */
public class MyGroupFragment extends BaseLazyFragment {
    private MaterialRefreshLayout refreshLayout;

    private ListView listView;
    private CommonAdapter<GroupItem> adapter;

    private int page = 1;
    private int pageSize = 10;
    /**
     * This list backs the adapter and is read by position in the item click handler, so its order
     * must match the rows shown.
     */
    private List<GroupItem> groups = new CopyOnWriteArrayList<>();

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_my_group;
    }

    @Override
    public void bindContentView(View contentView) {
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        refreshLayout = (MaterialRefreshLayout) findView(R.id.my_group_refresh_layout);
        initRefreshListener();
        listView = (ListView) findView(R.id.my_group_listView);
        initAdapter();
        setNoDataText(getResources().getString(R.string.my_group_nodata));
        // 设置数据为空，跳到圈子栏目。
        setNoDataButtonText(getString(R.string.go_to_circle));
        setNoDataButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupCategoryActivity.start(MyGroupFragment.this.getHostActivity());
            }
        });

    }

    private void initAdapter() {
        listView.setAdapter(adapter = new CommonAdapter<GroupItem>(getActivity(), groups, R.layout.group_list_item) {
            @Override
            public void convert(ViewHolder holder, final GroupItem group, int position) {
                // An icon is loaded only for a non-empty URL; otherwise the ImageView is left as
                // it is.
                if (!TextUtils.isEmpty(group.getIcon())) {
                    ImageLoader.with((ImageView) holder.getView(R.id.group_item_icon)).load(group.getIcon()).roundedCorners(12).into();
                }
                holder.setText(R.id.group_item_name, group.getName());
                // The member and popularity totals go through NumberUtil.formatNumber before being
                // put into their format strings.
                holder.setText(R.id.group_item_member, getString(R.string.group_item_members_with, NumberUtil.formatNumber(group.getMemberTotal())));
                holder.setText(R.id.group_item_popular, getString(R.string.group_item_popular_with, NumberUtil.formatNumber(group.getPopularityTotal())));
                final ImageView joinIcon = (ImageView) holder.getView(R.id.group_item_join_icon);
                joinIcon.setImageResource(group.isJoined() ? R.drawable.selector_ic_exit_group : R.drawable.selector_ic_join_group);
                joinIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Exiting asks for confirmation through a dialog, while joining is sent at
                        // once with joinOrExit 1.
                        if (group.isJoined()) {
                            showExitGroupDialog(joinIcon, group);
                        } else {
                            joinOrExitGroup(joinIcon, group, group.getCircleId(), 1);
                        }
                    }
                });
                FrameLayout frameLayout = (FrameLayout) holder.getView(R.id.numValueFrameLayout);
                // The badge shows the new-topic count only when it is above zero, and is hidden
                // otherwise, including after resetNewTopicNum sets it to 0.
                if (group.getNewTopicNum() > 0) {
                    TextView numValueText = (TextView) holder.getView(R.id.numValueText);
                    frameLayout.setVisibility(View.VISIBLE);
                    numValueText.setText(group.getNewTopicNum() + "");
                } else {
                    frameLayout.setVisibility(View.GONE);
                }
            }
        });
        listView.setAdapter(adapter);
    }

    private void showExitGroupDialog(final ImageView joinIcon, final GroupItem group) {
        // The positive button closes the dialog and then calls joinOrExitGroup with joinOrExit 0;
        // the negative button only closes the dialog.
        DialogBuilder dialogBuilder = DialogBuilder.with(getContext()).setTitle(R.string.cartoon_confirm_button).setNegativeButton(R.string.group_dialog_cancel_msg, new DialogBuilder.DialogButtonListener() {
            @Override
            public void onClick(View v, AlertDialog dialog) {
                if (dialog != null)
                    dialog.dismiss();
            }
        }).setPositiveButton(R.string.group_dialog_exit_msg, new DialogBuilder.DialogButtonListener() {
            @Override
            public void onClick(View v, AlertDialog dialog) {
                if (dialog != null)
                    dialog.dismiss();
                joinOrExitGroup(joinIcon, group, group.getCircleId(), 0);
            }
        }).setMessage(R.string.exit_group_dialog);
        AlertDialog alertDialog = dialogBuilder.create(false, true);
        alertDialog.show();
    }

    /**
     * 上拉加载更多
     */

    private void initRefreshListener() {

        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-down in onRefresh only ends the spinner, while pull-up calls super and then
                // loads the next page.
                super.onRefreshLoadMore(materialRefreshLayout);
                loadCircles();
            }
        });
    }

    /**
     * Sets the item's joined state from joinOrExit (1 joins, any other value exits) and redraws
     * before the request, so the icon flips at once. On success it records the statistic, redraws
     * and posts a JOIN_EXIT event with the circle id and the new state; on a rejected or failed
     * call it restores the opposite state. For example, an exit tap passes 0, so isJoined is false
     * and the item is set to 0, and a network failure sets it back to 1.
     */
    private void joinOrExitGroup(final ImageView joinIcon, final GroupItem item, final int cirlceId, final int joinOrExit) {
        final boolean isJoined = joinOrExit == 1;
        item.setIsJoined(isJoined ? 1 : 0);
        adapter.notifyDataSetChanged();
        GroupRequester requester = new GroupRequester(getActivity());
        requester.joinOrQuitCircle(GroupParams.buildJoinQuitParams(cirlceId, joinOrExit), new RequestListener() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                if (responseBean.isSuccess()) {
                    trackFollowEvent(cirlceId + "", joinOrExit);
                    adapter.notifyDataSetChanged();
                    GroupNotifyEvent event = new GroupNotifyEvent(GroupNotifyEvent.EventType.JOIN_EXIT);
                    event.setGroupId(item.getCircleId());
                    event.setState(item.getIsJoined());
                    // This event also reaches onGroupNotifyEvent here, because this fragment is
                    // registered on the same default bus.
                    EventBus.getDefault().post(event);
                    ToastUtils.showShort(responseBean.getShowUserMsg());
                } else {
                    ToastUtils.showShort(responseBean.getShowUserMsg());
                    item.setIsJoined(isJoined ? 0 : 1);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int i, String s) {
                ToastUtils.showShort(s);
                item.setIsJoined(isJoined ? 0 : 1);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 统计关注API
     */
    private void trackFollowEvent(String circleId, int joinOrExit) {
        // joinOrExit 0 maps to the action "02", and any other value maps to "01".
        String actionType = joinOrExit == 0 ? "02" : "01";
        StaticsticsManager.getInstance().userFollowEvent(getActivity(), "01", actionType, circleId);
    }

    @Override
    public void initView() {
        // The first display uses a non-silent reload, so the loading and error views can appear.
        reloadCircles(false);
    }

    public void loadCircles() {
        MyCircleApiHelper myCircleApiHelper = new MyCircleApiHelper(getActivity());
        // page is increased on every successful answer, including an empty one, which turns
        // pull-up off and shows a toast. A failure leaves page unchanged, so the next pull-up asks
        // for the same page again.
        myCircleApiHelper.getMyCircle(page, pageSize, new RequestListener() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                page++;
                BaseBean<MyCircle> baseBean = (BaseBean<MyCircle>) responseBean.getResult();
                MyCircle result = baseBean.getResult();
                if (result != null && result.getCircleList() != null && result.getCircleList().size() > 0) {
                    addCircles(result.getCircleList());
                    adapter.notifyDataSetChanged();
                } else {
                    refreshLayout.setLoadMore(false);
                    ToastUtils.showShort(getResources().getString(com.melvenia.loginlib.R.string.no_more_tips));
                }
                // The spinner is ended on both success and failure.
                refreshLayout.finishRefreshLoadMore();
            }

            @Override
            public void onFailure(int i, String s) {
                refreshLayout.finishRefreshLoadMore();
                ToastUtils.showShort(s);
            }
        });

    }

    public void reloadCircles(final boolean silent) {
        // Resetting page to 1 and incrementing it on success leaves it at 2, so the next pull-up
        // fetches the second page.
        page = 1;
        // silent true means a silent refresh, with no loading view and no error view, so the
        // current list stays on failure.
        if (!silent) {
            showLoading();
        }
        MyCircleApiHelper myCircleApiHelper = new MyCircleApiHelper(getActivity());
        myCircleApiHelper.getMyCircle(page, pageSize, new RequestListener() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                page++;
                // groups is cleared on any successful answer before the result is checked, so an
                // empty answer leaves an empty list behind the empty view.
                groups.clear();
                BaseBean<MyCircle> baseBean = (BaseBean<MyCircle>) responseBean.getResult();
                MyCircle result = baseBean.getResult();
                if (result != null && result.getCircleList() != null && result.getCircleList().size() > 0) {
                    showContent();
                    addCircles(result.getCircleList());
                    adapter.notifyDataSetChanged();
                    // A first page shorter than 10 items is treated as the last one: 7 items turn
                    // pull-up off, while 10 items turn it on.
                    if (result.getCircleList().size() < 10) {
                        refreshLayout.setLoadMore(false);
                    } else {
                        refreshLayout.setLoadMore(true);
                    }
                } else {
                    showNoData();
                }
            }

            @Override
            public void onFailure(int i, String s) {
                // In silent mode a failure is ignored and the current rows stay on screen.
                if (!silent) {
                    showErrorView(R.string.exception_fail_net_msg);
                }
            }
        });
    }

    /**
     * Every item added sets its joined flag to 1, so each row loaded here draws the exit icon;
     * null or empty input adds nothing.
     */
    private void addCircles(List<GroupItem> list) {
        if (list != null && !list.isEmpty()) {
            for (GroupItem item : list) {
                item.setIsJoined(1);
                groups.add(item);
            }
        }
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with a full, non-silent reload from page 1.
                reloadCircles(false);
            }
        };
    }

    @Override
    public void initData() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's badge count is cleared before the detail screen opens.
                GroupItem item = groups.get(position);
                resetNewTopicNum(item);
                GroupDetailActivity.start(getActivity(), item.getCircleId());
            }
        });
    }


    @Override
    protected void onFragmentStartLazy() {
        // 埋点
        LogIdManager.getInstance().setColumnId(40901, 0);
        super.onFragmentStartLazy();
    }

    /**
     * 恢复消息数
     */
    private void resetNewTopicNum(GroupItem item) {
        // Matches items by hashCode, sets the new-topic count of each match to 0 and redraws,
        // which hides its badge.
        for (int i = 0; i < groups.size(); i++) {
            if (item.hashCode() == groups.get(i).hashCode()) {
                groups.get(i).setNewTopicNum(0);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in bindContentView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupNotifyEvent(GroupNotifyEvent event) {
        // adapter stays null until bindContentView runs initAdapter, so events that arrive earlier
        // are dropped.
        if (event == null || adapter == null)
            return;
        if (event.getEventType() == GroupNotifyEvent.EventType.JOIN_EXIT) {
            // An inactive event updates only the first row with a matching circle id, in place. An
            // active event starts a silent reload, so the list updates without the loading view
            // and a failure keeps the current rows.
            if (!event.isActive()) {
                for (GroupItem item : groups) {
                    if (item.getCircleId() == event.getGroupId()) {
                        item.setJoined(event.isActive());
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            } else {
                reloadCircles(true);
            }
        }
    }
}
