/*
 * Shows the users the current user follows, loaded page by page from FriendAttentionApiHelper into
 * friendList, which the RecyclerView adapter renders directly. bindContentView registers with
 * EventBus and builds the views; initView shows the loader and fetches the first page, and
 * load-more gestures fetch later pages through the same loadAttentionList call. Unfollowing goes
 * through a confirmation dialog that removes the row and posts an AttentionChangedEvent tagged
 * with this class's simple name. onFansNotifyEvent ignores events carrying that tag and otherwise
 * re-fetches the rows already shown; EventBus registration is undone in onDestroyViewLazy.
 */
package com.brinevik.cmdm.ui.my.group;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.usercenter.FriendAttentionApiHelper;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.my.circle.AttentionFamousListEntity;
import com.brinevik.cmdm.entity.my.circle.Friend;
import com.brinevik.cmdm.event.AttentionChangedEvent;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.groups.GroupCategoryActivity;
import com.brinevik.cmdm.ui.my.accost.ChatActivity;
import com.brinevik.cmdm.ui.my.space.SpaceActivity;
import com.brinevik.cmdm.ui.widget.AvatarView;
import com.brinevik.component.uikit.adapter.ComRecyclerViewAdapter;
import com.brinevik.component.uikit.adapter.RecyclerViewHolder;
import com.brinevik.component.uikit.dialog.DialogBuilder;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.utils.ToastUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我关注的人
 */

public class MyAttentionFragment extends BaseLazyFragment {


    private MaterialRefreshLayout refreshLayout;

    /**
     * The adapter reads this list directly, so each change to it must be followed by
     * notifyDataSetChanged for the rows to update.
     */
    private List<Friend> friendList;
    private ComRecyclerViewAdapter<Friend> friendAdapter;
    private RecyclerView recyclerView;
    private TextView attentionNumView;

    private FriendAttentionApiHelper attentionService;

    /**
     * Next page to request; loadAttentionList raises it only after a non-empty page, and
     * refreshAttentionList sets it to 2.
     */
    private int page = 1;
    /**
     * refreshAttentionList can raise this to the number of loaded rows. The larger size then stays for
     * later load-more requests.
     */
    private int pageSize = 20;

    /**
     * Kept so showCancelDialog can dismiss an earlier dialog before opening a new one.
     */
    private AlertDialog cancelDialog;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_my_friends;
    }

    @Override
    public void bindContentView(View view) {
        // Registered here and unregistered in onDestroyViewLazy, so events reach the fragment only
        // while its view exists.
        EventBus.getDefault().register(this);
        //初始化
        refreshLayout = findView(R.id.my_friends_materialRefreshLayout);
        attentionNumView = findView(R.id.my_friends_num);
        recyclerView = findView(R.id.my_friends_recycerview);
        // Created once and handed to the adapter by reference; later loads add to and remove from
        // this same instance.
        friendList = new CopyOnWriteArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        friendAdapter = new ComRecyclerViewAdapter<Friend>(getActivity(), friendList, R.layout.my_friend_item) {
            @Override
            public void convert(RecyclerViewHolder holder, final Friend friend, int position) {
                AvatarView avatarView = holder.getView(R.id.avatar_view);
                avatarView.setAvatar(friend.getAvatar());
                avatarView.setAuthenticationBadge(friend.getOfficialFlg(), 14);
                holder.setText(R.id.my_friends_name, friend.getNickName());
                holder.setText(R.id.my_friends_desc, friend.getSignature());
                // isFriend picks which of the two relationship labels and icons the row shows.
                if (friend.isFriend()) {
                    holder.setText(R.id.my_friends_join, getHostActivity().getString(R.string.my_friends_fouse));
                    holder.setImageResource(R.id.my_friends_join_icon, R.drawable.ic_fouse);
                } else {
                    holder.setText(R.id.my_friends_join, getHostActivity().getString(R.string.my_friends_attention));
                    holder.setImageResource(R.id.my_friends_join_icon, R.drawable.ic_attenttion);
                }
                if (friend.isVIP()) {
                    holder.getView(R.id.my_friends_isvip).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.my_friends_isvip).setVisibility(View.GONE);
                }

                // Sex code 2 gets the woman icon, 1 the man icon, and any other value the secrecy
                // icon.
                if (friend.getSex() == 2) {
                    holder.setImageResource(R.id.sex_imgv, R.drawable.ic_woman);
                } else if (friend.getSex() == 1) {
                    holder.setImageResource(R.id.sex_imgv, R.drawable.ic_man);
                } else {
                    holder.setImageResource(R.id.sex_imgv, R.drawable.ic_secrecy);
                }

                // Only vipFlg 1 and 2 set a badge image; whether the badge is visible at all was
                // already decided above from isVIP.
                if (friend.getVipFlg() == 1) {
                    //vip
                    ((ImageView) holder.getView(R.id.my_friends_isvip)).setImageResource( R.drawable.ic_vip);
                } else if (friend.getVipFlg() == 2) {
                    //SVIP
                    ((ImageView) holder.getView(R.id.my_friends_isvip)).setImageResource( R.drawable.ic_svip);
                }
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // SpaceActivity.launch receives the user id as a String, built by
                        // concatenating it with an empty string.
                        SpaceActivity.launch(getActivity(),friend.getUserId() +"");
                    }
                });
                holder.getView(R.id.my_friends_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCancelDialog(friend);
                    }
                });
            }
        };
        friendAdapter.setOnItemClickListener(new ComRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemLongClick(View view, Object o, int position) {

            }

            @Override
            public void onItemClick(View view, Object o, int position) {
                // The friend is read from friendList by the clicked row's position at click time.
                ChatActivity.startChat(getHostActivity(), "", friendList.get(position).getUserId(), "");
            }


        });
        recyclerView.setAdapter(friendAdapter);

        attentionService = new FriendAttentionApiHelper(getActivity());

        setNoDataText(getHostActivity().getString(R.string.my_attention_none));
    }

    private void showCancelDialog(final Friend friend) {
        // Dismissing the previous dialog first keeps at most one confirmation on screen.
        if (cancelDialog != null) {
            cancelDialog.dismiss();
        }
        cancelDialog = DialogBuilder.with(getActivity())
                .setMessage(R.string.my_friends_cancel_fouse)
                .setNegativeButton(R.string.cancel, new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }).setPositiveButton(R.string.my_friends_cancel_fouse_sure, new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        if (friend != null) {
                            attentionService.deleteAttention(friend.getUserId(), new RequestListener() {
                                @Override
                                public void onSuccess(ResponseBean responseBean) {
                                    // The unfollow is recorded with the statistics manager before
                                    // the row is removed.
                                    StaticsticsManager.getInstance().userFollowEvent(
                                            getActivity(), "02", "04", friend.getUserId() + "");
                                    // Removal uses the Friend object captured when the dialog was
                                    // opened, so the row goes even if positions shifted meanwhile.
                                    friendList.remove(friend);
                                    friendAdapter.notifyDataSetChanged();
                                    // The tag is this class's simple name, which lets
                                    // onFansNotifyEvent skip the event this fragment just caused,
                                    // since its row is already gone.
                                    EventBus.getDefault().post(new AttentionChangedEvent(MyAttentionFragment.this.getClass().getSimpleName()));
                                }

                                @Override
                                public void onFailure(int i, String s) {
                                    ToastUtils.showShort(s);

                                }
                            });
                            // The dialog closes as soon as the request is sent; the result arrives
                            // later through the listener.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }
                }).create(false, true);
        cancelDialog.show();

    }

    @Override
    public void initView() {
        showLoading();
        loadAttentionList();

    }

    private void loadAttentionList() {
        // Requests the current page at the current pageSize; the same method serves the first
        // load, load-more and retry.
        attentionService.getAttentionList(page, pageSize, new RequestListener() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                if (responseBean.isSuccess()) {
                    showContent();
                    BaseBean<AttentionFamousListEntity> listBean = (BaseBean<AttentionFamousListEntity>) responseBean.getResult();
                    AttentionFamousListEntity list = listBean.getResult();
                    // A non-empty page is appended and advances page.
                    if (list != null && list.getAttentionList() != null && list.getAttentionList().size() > 0) {
                        page++;
                        friendList.addAll(list.getAttentionList());
                        friendAdapter.notifyDataSetChanged();

                        // showAttentionNum writes the total follow count into
                        // attentionNumView.
                        showAttentionNum(list.getAttetionNum());
                        // Load-more is turned off once the rows held reach the server total; e.g.
                        // total 45 with pageSize 20 gives 20 then 40 rows, both below 45, and the
                        // third page brings 45, which switches it off.
                        if (friendList.size() >= list.getAttetionNum()) {
                            refreshLayout.setLoadMore(false);
                        }
                    } else {
                        // An empty page with no rows means nothing is followed; with rows already
                        // shown it marks the end of the list.
                        if (friendList.size() == 0) {
                            showNoData();
                        } else {
                            refreshLayout.setLoadMore(false);
                            ToastUtils.showShort(getHostActivity().getString(com.melvenia.loginlib.R.string.no_more_tips));
                        }

                    }
                    // Ends the load-more indicator in both the data and the empty branch.
                    refreshLayout.finishRefreshLoadMore();
                }
            }

            @Override
            public void onFailure(int i, String s) {
                // Only an empty screen is replaced by the error view; otherwise the rows stay and
                // the message is toasted, and since page did not advance, a retry asks for the
                // same page.
                if (friendList.size() == 0) {
                    showErrorView(R.string.exception_fail_net_msg);
                } else {
                    ToastUtils.showShort(s);
                }
                refreshLayout.finishRefreshLoadMore();

            }
        });
    }

    /**
     * Re-fetches every row shown so far in one request, so the list reflects changes made
     * elsewhere without dropping rows already loaded.
     */
    private void refreshAttentionList() {
        int currentCount = friendList.size();
        // Example: 35 rows loaded with pageSize 20 makes pageSize 35 and fetches page 1 of 35
        // rows; with 12 rows pageSize stays 20.
        if (currentCount > pageSize) {
            pageSize = currentCount;
        }

        attentionService.getAttentionList(1, pageSize, new RequestListener() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                if (responseBean.isSuccess()) {
                    BaseBean<AttentionFamousListEntity> listBean = (BaseBean<AttentionFamousListEntity>) responseBean.getResult();
                    AttentionFamousListEntity list = listBean.getResult();
                    if (list != null && list.getAttentionList() != null && list.getAttentionList().size() > 0) {
                        // Page 1 now covers pageSize rows, so the next load-more asks for page 2
                        // at that same size.
                        page = 2;
                        friendList.clear();
                        friendList.addAll(list.getAttentionList());
                        friendAdapter.notifyDataSetChanged();
                        showAttentionNum(list.getAttetionNum());
                        // Unlike loadAttentionList, this can switch load-more back on, since the
                        // total may have grown.
                        if (friendList.size() >= list.getAttetionNum()) {
                            refreshLayout.setLoadMore(false);
                        } else {
                            refreshLayout.setLoadMore(true);
                        }
                    } else {
                        // An empty reply leaves the current rows as they are; the empty view
                        // appears only if the list was already empty.
                        if (friendList.size() == 0) {
                            showNoData();
                        } else {
                            refreshLayout.setLoadMore(false);
                        }

                    }
                    refreshLayout.finishRefreshLoadMore();

                }
            }

            @Override
            public void onFailure(int i, String s) {
                // A failed refresh only stops the indicator; the current rows stay and no message
                // is shown.
                refreshLayout.finishRefreshLoadMore();
            }
        });
    }

    /**
     * Fills the my_attention_num format string with the server's total rather than friendList's
     * size.
     */
    private void showAttentionNum(int total) {
        attentionNumView.setText(getHostActivity().getString(R.string.my_attention_num,
                total));
    }

    @Override
    public void initData() {
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-to-refresh only closes its indicator without fetching; new data comes
                // through load-more and AttentionChangedEvent.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                loadAttentionList();
            }
        });
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns initView, showing the loader and requesting the current page again.
                initView();
            }
        };
    }

    @Override
    protected void showNoData() {
        super.showNoData();
        // Adds a button to the base empty view that opens GroupCategoryActivity.
        TextView btn = findView(R.id.no_data_button);
        btn.setVisibility(View.VISIBLE);
        btn.setText(getHostActivity().getString(R.string.my_attention_go));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupCategoryActivity.start(hostActivity, -1);
            }
        });
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFansNotifyEvent(AttentionChangedEvent notifyEvent) {
        // The value from getUserId is compared with this class's simple name, which is the tag
        // this fragment posts, so only events from elsewhere trigger a refresh.
        if (!getClass().getSimpleName().equals(notifyEvent.getUserId())) {
            refreshAttentionList();
        }

    }

    @Override
    protected void onFragmentStartLazy() {
        // Sets the statistics column id before the base class's start handling runs.
        LogIdManager.getInstance().setColumnId(41002, 0);
        super.onFragmentStartLazy();
    }
}
