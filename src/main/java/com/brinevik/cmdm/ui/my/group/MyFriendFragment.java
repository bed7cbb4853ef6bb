/*
 * Shows the user's friends as a paged RecyclerView list with a header count, a chat on row tap, a
 * profile on avatar tap and an unfollow dialog on the row's inner layout. loadFriendList appends
 * the next page and advances page. refreshFriendList fetches everything loaded so far from page 1
 * in one request and replaces the list. Both share friends, page and pageSize, and turn pull-up
 * paging off once the loaded count reaches the server's friend total. An unfollow removes the
 * friend locally and posts an AttentionChangedEvent tagged with this class's simple name, which
 * onFansNotifyEvent uses to skip its own posts.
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
import com.brinevik.cmdm.entity.my.circle.Friend;
import com.brinevik.cmdm.entity.my.circle.FriendList;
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
 * Paged list of the user's friends. Only pull-up loads more; pull-down refresh reloads nothing and
 * ends at once, and an AttentionChangedEvent from another sender reloads the range already loaded.
 */
public class MyFriendFragment extends BaseLazyFragment {

    private MaterialRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    private TextView friendNumText;

    private FriendAttentionApiHelper friendService;
    private ComRecyclerViewAdapter<Friend> adapter;
    private List<Friend> friends;
    private int offset = 0;

    /**
     * 第一页
     */
    private int page = 1;
    /**
     * 每页显示20项
     */
    private int pageSize = 20;
    /**
     * The unfollow dialog on screen, kept so that opening a new one can dismiss the old one first.
     */
    private AlertDialog dialog;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_my_friends;
    }

    @Override
    public void bindContentView(View contentView) {
        // Registered here and unregistered in onDestroyViewLazy, so events arrive only while this
        // view exists.
        EventBus.getDefault().register(this);
        refreshLayout = (MaterialRefreshLayout) findView(R.id.my_friends_materialRefreshLayout);
        friendNumText = (TextView) findView(R.id.my_friends_num);
        recyclerView = (RecyclerView) findView(R.id.my_friends_recycerview);
        // This list is passed to the adapter below, and every add, remove and clear on it in this
        // class is followed by notifyDataSetChanged.
        friends = new CopyOnWriteArrayList<Friend>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ComRecyclerViewAdapter<Friend>(getActivity(), friends, R.layout.my_friend_item) {
            @Override
            public void convert(RecyclerViewHolder holder, final Friend friend, int position) {
                AvatarView avatarView = (AvatarView) holder.getView(R.id.avatar_view);
                avatarView.setAvatar(friend.getAvatar());
                avatarView.setAuthenticationBadge(friend.getOfficialFlg(), 14);
                holder.setText(R.id.my_friends_name, friend.getNickName());
                holder.setText(R.id.my_friends_desc, friend.getSignature());
                holder.setText(R.id.my_friends_join, getString(R.string.my_friends_fouse));
                // The badge's visibility follows isVIP, while its image comes from getVipFlg
                // below: flag 1 gives ic_vip and flag 2 gives ic_svip.
                if (friend.isVIP()) {
                    holder.getView(R.id.my_friends_isvip).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.my_friends_isvip).setVisibility(View.GONE);
                }
                // Sex code 2 maps to the woman icon, 1 to the man icon, and any other value to
                // ic_secrecy.
                if(friend.getSex() == 2){
                    holder.setImageResource(R.id.sex_imgv,R.drawable.ic_woman);
                }else if(friend.getSex() == 1){
                    holder.setImageResource(R.id.sex_imgv,R.drawable.ic_man);
                }else{
                    holder.setImageResource(R.id.sex_imgv,R.drawable.ic_secrecy);
                }

                if (friend.getVipFlg() == 1) {
                    ((ImageView) holder.getView(R.id.my_friends_isvip)).setImageResource(R.drawable.ic_vip);
                } else if (friend.getVipFlg() == 2) {
                    ((ImageView) holder.getView(R.id.my_friends_isvip)).setImageResource(R.drawable.ic_svip);
                }
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The numeric user id becomes a string by concatenation, e.g. 123 gives
                        // "123".
                        SpaceActivity.launch(MyFriendFragment.this.getActivity(),friend.getUserId()+"");
                    }
                });
              // Tapping the inner layout opens the unfollow dialog, while the adapter-level item
              // click set below opens a chat.
              holder.getView(R.id.my_friends_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            showCancelFollowDialog(friend);
                        }
                    });

            }
        };
        // 聊天点击跳转
        adapter.setOnItemClickListener(new ComRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemLongClick(View v, Object item, int position) {


            }

            /**
             * 聊天点击事件
             */
            @Override
            public void onItemClick(View v, Object item, int position) {
                // The friend is looked up by position in friends, the list the adapter draws from.
                ChatActivity.startChat(getHostActivity(),"",friends.get(position).getUserId(),"");
            }
        });
        recyclerView.setAdapter(adapter);
        friendService = new FriendAttentionApiHelper(getActivity());
        setNoDataText(getString(R.string.my_friends_none));
    }

    /**
     * Cancel only closes the dialog; confirm calls deleteAttention and closes the dialog at once,
     * without waiting for the server's answer.
     */
    private void showCancelFollowDialog(final Friend friend) {
        // Dismissing a still-open dialog first keeps at most one unfollow dialog on screen.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = DialogBuilder.with(getActivity())
                .setMessage(R.string.my_friends_cancel_fouse)
                .setNegativeButton(R.string.cancel, new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        // This dialog parameter shadows the field of the same name and refers to
                        // the dialog whose button was pressed.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                })
                .setPositiveButton(R.string.my_friends_cancel_fouse_sure, new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        if (friend != null) {
                            friendService.deleteAttention(friend.getUserId(), new RequestListener() {
                                @Override
                                public void onSuccess(ResponseBean responseBean) {
                                    try {
                                        StaticsticsManager.getInstance().userFollowEvent(getActivity(), "02", "04", friend.getUserId()+"");
                                        // The friend is removed by equality with the tapped Friend
                                        // object, and then the rows are redrawn.
                                        friends.remove(friend);
                                        adapter.notifyDataSetChanged();
                                        // Tagging the event with this class's simple name lets
                                        // onFansNotifyEvent here ignore it, while other
                                        // subscribers still receive it.
                                        EventBus.getDefault().post(new AttentionChangedEvent(MyFriendFragment.this.getClass().getSimpleName()));
                                    } catch (Exception e) {
                                        // Any exception in the success path is printed and
                                        // swallowed, so this callback does not throw.
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(int i, String s) {
                                    // On failure the server message is shown and the friend stays
                                    // in the list.
                                    ToastUtils.showShort(s);
                                }
                            });
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }
                }).create(false, true);
        dialog.show();
    }


    @Override
    public void initView() {
        // Shows the loading view and then requests the current page; the reload listener calls
        // this again after an error.
        showLoading();
        loadFriendList();
    }

    /**
     * Fetches page number page with pageSize items and appends them. For example, with pageSize 20
     * and a total of 45, calls fetch pages 1, 2 and 3. After the third call friends holds 45
     * items, 45 >= 45 turns pull-up off, and page ends at 4.
     */
    private void loadFriendList() {

        friendService.getFriendList(page, pageSize, new RequestListener() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                if (responseBean.isSuccess()) {
                    showContent();
                    BaseBean<FriendList> baseBean = (BaseBean<FriendList>) responseBean.getResult();
                    FriendList friendListResult = baseBean.getResult();
                    if (friendListResult != null && friendListResult.getFriendList() != null && friendListResult.getFriendList().size() > 0) {
                        // page advances only on a non-empty result, so an empty or failed call
                        // leaves the next request on the same page.
                        page++;
                        friends.addAll(friendListResult.getFriendList());
                        adapter.notifyDataSetChanged();
                        showFriendNum(friendListResult.getFriendNum());
                        if (friends.size() >= friendListResult.getFriendNum()) {
                            refreshLayout.setLoadMore(false);
                        }
                    } else {
                        // An empty answer with nothing loaded shows the empty view. With rows
                        // already on screen it means there are no more pages, so pull-up is turned
                        // off and a toast is shown.
                        if (0 == friends.size()) {
                            showNoData();
                        } else {
                            refreshLayout.setLoadMore(false);
                            // isAdded guards getResources, which needs the fragment to be attached
                            // to an activity.
                            if (isAdded()) {
                                ToastUtils.showShort(getResources().getString(com.melvenia.loginlib.R.string.no_more_tips));
                            }
                        }
                    }
                    // Ends the pull-up spinner in both branches of a successful answer.
                    refreshLayout.finishRefreshLoadMore();
                }
            }

            @Override
            public void onFailure(int i, String s) {
                // A failed first load replaces the content with the error view, whose reload
                // listener retries. Once rows exist, only a toast is shown, so the rows stay
                // visible.
                if (0 == friends.size()) {
                    showErrorView(R.string.exception_fail_net_msg);
                } else {
                    ToastUtils.showShort(s);
                }
                refreshLayout.finishRefreshLoadMore();
            }
        });
    }

    /**
     * pageSize is raised to the loaded count when that count is larger, and it stays raised. For
     * example, with 45 friends loaded and pageSize 20, the call asks for page 1 with size 45 and
     * then sets page to 2, so the next pull-up asks for page 2 with size 45.
     */
    private void refreshFriendList() {
        pageSize = friends.size() > pageSize ? friends.size() : pageSize;
        friendService.getFriendList(1, pageSize, new RequestListener() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                if (responseBean.isSuccess()) {
                    BaseBean<FriendList> baseBean = (BaseBean<FriendList>) responseBean.getResult();
                    FriendList friendListResult = baseBean.getResult();
                    if (friendListResult != null && friendListResult.getFriendList() != null && friendListResult.getFriendList().size() > 0) {
                        // 设置刷新份数
                        page = 2;
                        friends.clear();
                        friends.addAll(friendListResult.getFriendList());
                        adapter.notifyDataSetChanged();
                        showFriendNum(friendListResult.getFriendNum());
                        if (friends.size() >= friendListResult.getFriendNum()) {
                            refreshLayout.setLoadMore(false);
                        } else {
                            // Unlike loadFriendList, this can turn pull-up back on when the new
                            // total is larger than the loaded count.
                            refreshLayout.setLoadMore(true);
                        }
                    } else {
                        // An empty answer shows the empty view if nothing was loaded; otherwise
                        // pull-up is turned off and the existing rows stay, with no toast.
                        if (0 == friends.size()) {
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
                // A failed refresh keeps the current list and only ends the spinner, with no error
                // view or toast.
                refreshLayout.finishRefreshLoadMore();
            }
        });

    }

    /**
     * 设置头部文字信息
     */
    private void showFriendNum(int friendCount) {
        // The count is formatted into the my_friends_num string. The isAdded check and the catch
        // keep a callback that arrives after detach from throwing here.
        try {
            if (isAdded()) {
                friendNumText.setText(getResources().getString(R.string.my_friends_num, friendCount));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        // Only pull-up paging is wired; pull-down refresh reloads nothing and ends at once.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {

            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-up reuses loadFriendList, which fetches page and appends the result.
                loadFriendList();
            }
        });
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Retries through initView with the same page, since a failed load leaves page
                // unchanged.
                initView();
            }
        };
    }

    @Override
    protected void showNoData() {
        // After the base empty view is shown, its button is revealed, relabelled and pointed at
        // GroupCategoryActivity; the null check skips this when no such view is found.
        super.showNoData();
        TextView noDataButton = (TextView) findView(R.id.no_data_button);
        if (noDataButton != null) {
            noDataButton.setVisibility(View.VISIBLE);
            noDataButton.setText(getString(R.string.my_friends_go));
            noDataButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GroupCategoryActivity.start(hostActivity, -1);
                }
            });
        }

    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Pairs with the register call in bindContentView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFansNotifyEvent(AttentionChangedEvent event) {
        // Only events from other senders trigger a reload, because this fragment's own unfollow
        // has already removed the row locally.
        if (!getClass().getSimpleName().equals(event.getUserId())) {
            refreshFriendList();
        }
    }


    @Override
    protected void onFragmentStartLazy() {
        // 埋点
        LogIdManager.getInstance().setColumnId(41001, 0);
        super.onFragmentStartLazy();
    }
}
