/*
 * Lists the user's friends page by page and sends the topic received in the "topicBean" extra to a
 * tapped friend as a private letter. initContent binds an adapter to the shared friendList, and
 * onViewsReady shows a progress state and asks for the current page. Load-more requests the next
 * pages, and each successful page is appended to the same list before the adapter is told to
 * redraw. Tapping a row opens a confirm dialog. Send posts the topic's fields to "sendPrivLetter"
 * and closes the screen on success. The page counter only advances after a non-empty page, so
 * every retry asks for the page that has not been loaded yet.
 */
package com.brinevik.cmdm.ui.groups;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.usercenter.FriendAttentionApiHelper;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.detail.topic.PicInfo;
import com.brinevik.cmdm.entity.groups.topic.TopicBean;
import com.brinevik.cmdm.entity.my.circle.Friend;
import com.brinevik.cmdm.entity.my.circle.FriendList;
import com.brinevik.cmdm.net.PostRequestBuild;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.widget.AvatarView;
import com.brinevik.component.uikit.adapter.ComRecyclerViewAdapter;
import com.brinevik.component.uikit.adapter.RecyclerViewHolder;
import com.brinevik.component.uikit.dialog.DialogBuilder;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 分享给基友界面
 */
public class ChooseFriendActivty extends BaseFragmentActivity {


    /** 基友适配器 */
    private ComRecyclerViewAdapter<Friend> friendAdapter;
    /** 基友列表 */
    private List<Friend> friendList;
    /** 显示基友的列表 */
    private RecyclerView friendRecycler;
    /** 刷新控件 */
    private MaterialRefreshLayout refreshLayout;
    /** 基友数量 */
    private TextView friendNumText;
    /**
     * Supplies the paged friend list; requestFriendList passes page and pageSize to it.
     */
    private FriendAttentionApiHelper friendService;
    /** 当前基友列表页 */
    private int page = 1;
    /** 每页显示的基友个数 */
    private int pageSize = 20;


    /**
     * The topic being shared. Its picture list, title, content, topic id and circle id fill the
     * private-letter request.
     */
    private TopicBean topic;



    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        // Read from the serializable extra "topicBean"; the send handler dereferences it when the
        // user confirms.
        topic = (TopicBean) getIntent().getSerializableExtra("topicBean");

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_my_friends;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setTitleText("分享给基友");
        refreshLayout = (MaterialRefreshLayout) findViewById(R.id.my_friends_materialRefreshLayout);
        friendNumText = (TextView) findViewById(R.id.my_friends_num);
        friendRecycler = (RecyclerView) findViewById(R.id.my_friends_recycerview);
        // The adapter below holds this same list instance, so addAll in requestFriendList shows up
        // after notifyDataSetChanged without rebinding.
        friendList = new CopyOnWriteArrayList<Friend>();
        friendRecycler.setLayoutManager(new LinearLayoutManager(this));
        friendAdapter = new ComRecyclerViewAdapter<Friend>(this, friendList, R.layout.my_friend_item) {
            @Override
            public void convert(RecyclerViewHolder holder, Friend item, int position) {
                // The avatar view is only updated when the friend has a non-empty avatar address.
                if (!TextUtils.isEmpty(item.getAvatar())) {
                    AvatarView avatar = (AvatarView) holder.getView(R.id.avatar_view);
                    avatar.setAvatar(item.getAvatar());
                }
                holder.setText(R.id.my_friends_name, item.getNickName());
                holder.setText(R.id.my_friends_desc, item.getSignature());
                // Every row shows the same fixed label from my_friends_fouse, not a per-friend
                // state.
                holder.setText(R.id.my_friends_join, ChooseFriendActivty.this.getString(R.string.my_friends_fouse));
                // isVIP decides whether the badge shows. vipFlg then picks its image: 1 gives
                // ic_vip, 2 gives ic_svip, and any other value leaves the image unchanged.
                if (item.isVIP()) {
                    holder.getView(R.id.my_friends_isvip).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.my_friends_isvip).setVisibility(View.GONE);
                }
                if (item.getVipFlg() == 1) {
                    ((ImageView) holder.getView(R.id.my_friends_isvip)).setImageResource(R.drawable.ic_vip);
                } else if (item.getVipFlg() == 2) {
                    ((ImageView) holder.getView(R.id.my_friends_isvip)).setImageResource(R.drawable.ic_svip);
                }

                holder.getView(R.id.my_friends_layout).setBackgroundResource(R.drawable.btn_cancel_fouse);
            }
        };
        // The final position is captured so the dialog callbacks can look the friend up in
        // friendList again when Send is pressed.
        friendAdapter.setOnItemClickListener(new ComRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, final int position) {
                // Builds a small preview of the chosen friend, with avatar and nickname, for the
                // dialog body.
                View view = LayoutInflater.from(ChooseFriendActivty.this).inflate(R.layout.send_topic_to_friend_item,null);
                ImageView headIcon = (ImageView) view.findViewById(R.id.my_friends_icon);
                TextView friendNme = (TextView) view.findViewById(R.id.my_friends_name);
                // bg_user_default is shown until the avatar loads, or instead of it when loading
                // fails.
                ImageLoader.with(headIcon).load(friendList.get(position).getAvatar()).placeholder(R.drawable.bg_user_default).useMemoryCache(true).into();
                friendNme.setText(friendList.get(position).getNickName());
                // Cancel only dismisses the dialog. Send dismisses it first and then posts the
                // letter, so a failed send leaves the user on the list to pick again.
                DialogBuilder.create(ChooseFriendActivty.this).setTitle(R.string.send_to_title)
                        .setContentView(view).setNegativeButton(R.string.cancel, new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }).setPositiveButton(R.string.send, new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Request body: the receiver's userId, the topic's text fields, refId as
                        // the topic id and refType as the circle id. contentType is passed as the
                        // fixed value 2.
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("userId", friendList.get(position).getUserId());
                        map.put("contentType", 2);
                        if(topic.getPicList()!=null&&topic.getPicList().size()>0) {
                            // 有图片时带上第一张图片
                            map.put("picUrl", ((PicInfo) topic.getPicList().get(0)).getViewUrl());
                        }

                        map.put("title", topic.getTitle());
                        map.put("content", topic.getContent());
                        map.put("refId", topic.getTopicId());
                        map.put("refType", topic.getCircleId());
                        // The request shows chat_msg_sending while it runs. On success the
                        // server's user message is shown and the activity finishes. On failure
                        // only the error text is shown.
                        PostRequestBuild.create(ChooseFriendActivty.this).setApiName("sendPrivLetter")
                                .setParamMap(map).setProgressText(ChooseFriendActivty.this.getString(R.string.chat_msg_sending)).build(new RequestListener() {
                            @Override
                            public void onSuccess(ResponseBean bean) {
                                ToastUtils.showShort(bean.getShowUserMsg());
                                ChooseFriendActivty.this.finish();
                            }

                            @Override
                            public void onFailure(int errorCode, String msg) {
                                ToastUtils.showShort(msg);
                            }
                        });
                    }
                }).setCancelable(false, true).show();

            }

            @Override
            public void onItemLongClick(View v, Object item, int position) {

            }
        });
        friendRecycler.setAdapter(friendAdapter);
        friendService = new FriendAttentionApiHelper(this);
        // Registers the text that showNoData displays when the first page comes back empty.
        showNoDataText(getString(R.string.my_friends_none));
    }



    @Override
    public void onViewsReady() {
        // page is not reset here. A reload after a failed first request asks for the same page
        // again, and after earlier successes it asks for the next unloaded page.
        showProgress2();
        requestFriendList();
    }

    @Override
    public void onLoadData() {
        // Pull-to-refresh reloads nothing here and ends at once. Only load-more fetches further pages.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                requestFriendList();
            }
        });
    }

    /**
     * Fetches one page and appends it. Example with pageSize 20 and a reported friendNum of 45:
     * page 1 gives 20 (20 < 45, load-more stays on), page 2 gives 40, and page 3 gives 45, which
     * reaches 45 and turns load-more off. page ends at 4. A bean that is not isSuccess changes
     * nothing.
     */
    private void requestFriendList() {
        friendService.getFriendList(page, pageSize, new RequestListener() {

            @Override
            public void onSuccess(ResponseBean bean) {
                if (bean.isSuccess()) {
                    showContent();
                    // The friend list sits two levels down: the response result is a BaseBean, and
                    // its own result is the FriendList.
                    FriendList friends = (FriendList) ((BaseBean) bean.getResult()).getResult();
                    if (friends != null && friends.getFriendList() != null && friends.getFriendList().size() > 0) {
                        page++;
                        friendList.addAll(friends.getFriendList());
                        friendAdapter.notifyDataSetChanged();
                        showFriendNum(friends.getFriendNum());
                        // Load-more is switched off once the loaded count reaches the total the
                        // server reports.
                        if(friendList.size()>=friends.getFriendNum()){
                            refreshLayout.setLoadMore(false);
                        }
                    } else {
                        // An empty page with nothing loaded yet shows the no-data state. After
                        // earlier pages it means the end, so load-more is turned off and a no-more
                        // toast is shown.
                        if(friendList.size()==0){
                            showNoData();
                        }else{
                            refreshLayout.setLoadMore(false);
                            ToastUtils.showShort(getResources().getString(com.melvenia.loginlib.R.string.no_more_tips));
                        }
                    }
                    // Ends the load-more spinner in both the data and no-data branches.
                    refreshLayout.finishRefreshLoadMore();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // With nothing on screen the full-page error is shown, and its reload button comes
                // from createReloadListener. With friends already listed, only a toast appears and
                // the list stays.
                if (friendList.size() == 0) {
                    showErrorMessage(R.string.exception_fail_net_msg);
                } else {
                    ToastUtils.showShort(msg);
                }
                refreshLayout.finishRefreshLoadMore();
            }
        });
    }

    private void showFriendNum(int count) {
        // my_friends_num is a format string that takes the total count as its argument.
        friendNumText.setText(getResources().getString(R.string.my_friends_num, count));
    }


    @Override
    protected View.OnClickListener createReloadListener() {
        // Retrying reruns onViewsReady: it shows the progress state again and requests the current
        // page.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewsReady();
            }
        };
    }
}
