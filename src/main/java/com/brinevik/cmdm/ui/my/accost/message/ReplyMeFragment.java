/*
 * Shows the paged list of replies to the current user, with deleting an item and answering it from
 * an inline comment box. bindContentView binds the views and attaches the adapter over replyList,
 * and initView resets to page 1 and loads the first page. initData wires load-more, the adapter's
 * item actions and the box's send button; it dereferences adapter and mCommentBox, so
 * bindContentView must have run first. replyList is shared with the adapter and changed only in
 * place, and page names the next page to fetch. Answering takes two steps: onReply stores the
 * tapped bean in the comment box, and onSendClick reads it back to build the request.
 */
package com.brinevik.cmdm.ui.my.accost.message;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.groups.GroupApiService;
import com.brinevik.cmdm.apiservice.message.MessageApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.base.TaskPrizeInfo;
import com.brinevik.cmdm.entity.groups.topic.CommentRespon;
import com.brinevik.cmdm.entity.my.accost.MessageDeleteBean;
import com.brinevik.cmdm.entity.my.accost.ReplyMeBean;
import com.brinevik.cmdm.entity.my.accost.ReplyMeListBean;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.groups.GroupCategoryActivity;
import com.brinevik.cmdm.ui.my.usergrowth.action.LevelChecker;
import com.brinevik.cmdm.ui.my.usergrowth.dialog.UserGrowthDialogActivity;
import com.brinevik.cmdm.ui.widget.CommentBox;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.ListUtil;
import com.brinevik.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ReplyMeFragment extends BaseLazyFragment {

    @BindView(R.id.materialRefreshLayout)MaterialRefreshLayout mMaterialRefreshLayout;
    @BindView(R.id.listView) ListView mListView;
    @BindView(R.id.commentBox) CommentBox mCommentBox;

    /**
     * Reads replyList directly, so changes to the list show only after notifyDataSetChanged.
     */
    private ReplyMeAdapter adapter;
    private GroupApiService groupApi;
    private MessageApiService messageApi;
    /**
     * The same instance is handed to the adapter and never reassigned. It is only cleared,
     * appended to and shrunk in place, so the adapter keeps seeing current data.
     */
    private List<ReplyMeBean> replyList = new ArrayList<>();
    /**
     * The 1-based number of the next page to request. It advances only after a non-empty page
     * arrives, e.g. it is 1 before the first load and 2 once that load returns items.
     */
    private int page = 1;
    /**
     * A page with fewer items than this is taken as the last one and turns load-more off.
     */
    private int pageSize = 10;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_message_reply_me;
    }

    @Override
    public void bindContentView(View view) {
        // Binding has to come first, because setupAdapter uses mListView and the next lines use
        // mCommentBox, both null until bound.
        ButterKnife.bind(this, view);
        setupAdapter();
        mCommentBox.setIsShowPicBtn(false);
        mCommentBox.expressionView.setFragmentManager(getChildFragmentManager());
    }

    private void setupAdapter(){
        adapter = new ReplyMeAdapter(getHostActivity(), replyList, R.layout.item_reply_me);
        mListView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        // The reload listener also runs this method, so a reload starts over from page 1 with an
        // empty list.
        messageApi = ApiServiceManager.create(MessageApiService.class);
        groupApi = ApiServiceManager.create(GroupApiService.class);
        replyList.clear();
        page = 1;
        showLoading();
        loadReplies();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // While the comment box is open, its picture lock is re-evaluated on every resume from
        // LevelChecker and the logged-in user's info.
        if (mCommentBox != null && mCommentBox.isShown()) {
            ToastUtils.showShort(".reply.onResumeLazy..");
            mCommentBox.setIsShowPicFuncLockLayout(
                    LevelChecker.getInstance()
                            .isLocked(
                                    1,
                                    UserInfoManager.getUserLoginInfo().getUserInfo()));
        }
    }

    @Override
    public void initData() {
        // Pull-to-refresh only ends the animation and reloads nothing, while load-more fetches the
        // page named by page.
        mMaterialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                loadMoreReplies();
            }
        });

        // Item click and long click return true only when they close an open comment box, which
        // tells the adapter the tap was used for that.
        adapter.setListener(new ReplyMeAdapter.ReplyMeActionListener() {
            @Override
            public boolean onItemClick(View itemView, ReplyMeBean replyMeBean) {
                boolean handled = false;
                if(mCommentBox.isShown()){
                    mCommentBox.hide();
                    handled = true;
                }
                return handled;
            }

            @Override
            public boolean onItemLongClick(View itemView, ReplyMeBean replyMeBean) {
                boolean handled = false;
                if(mCommentBox.isShown()){
                    mCommentBox.hide();
                    handled = true;
                }
                return handled;
            }

            @Override
            public void onReply(View itemView, ReplyMeBean replyMeBean) {
                PrintLog.d("msglog", "点击回复");
                // The picture lock is checked each time the box opens. setObject keeps the bean so
                // that onSendClick knows which comment is being answered, and a later onReply
                // replaces it.
                mCommentBox.setIsShowPicFuncLockLayout(
                        LevelChecker.getInstance()
                        .isLocked(
                                1,
                                UserInfoManager.getUserLoginInfo().getUserInfo()));
                mCommentBox.show();
                mCommentBox.focusInput();
                mCommentBox.setEditTextHint("回复" + replyMeBean.nickName + ":");
                mCommentBox.setObject(replyMeBean);
            }

            @Override
            public void onDelete(View itemView, final ReplyMeBean replyMeBean) {
                ProgressSubscriber<ResponseBean> subscriber = new ProgressSubscriber<ResponseBean>() {
                    @Override
                    protected void onNext(ResponseBean responseBean, int index) {
                        onDeleteSuccess(responseBean, index);
                    }

                    @Override
                    protected void onError(AppException e, int apiCode, int index) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    protected void onDeleteSuccess(ResponseBean responseBean, int index) {
                        ToastUtils.showShort(R.string.message_dialog_delete);
                        // The item is found by commentId when the response arrives. A result of -1
                        // means it is no longer in the list, and nothing is removed.
                        int indexOfComment = indexOfComment(replyMeBean.commentId);
                        if(indexOfComment != -1){
                            replyList.remove(indexOfComment);
                            adapter.notifyDataSetChanged();
                        }
                        // Deleting the last item switches to the empty state with its button.
                        if(replyList == null || replyList.size() == 0){
                            showNoData();
                        }
                    }
                };
                subscriber.showProgress(getHostActivity(), "", false);
                messageApi.deleteMessage(1, buildDeleteList(replyMeBean)).subscribe(subscriber);
            }
        });

        mCommentBox.setOnCommentBoxListener(new CommentBox.CommentBoxListener() {
            @Override
            public void onEmojiToggle(View emojiLayout, boolean show) {

            }

            @Override
            public void onPicToggle(View picLayout, boolean show) {

            }

            @Override
            public void onSendClick(View sendButton) {
                // The button stays disabled until the request ends, so repeated taps cannot submit
                // the same reply twice. Both onError and onReplySuccess enable it again.
                mCommentBox.getSendButton().setEnabled(false);
                final ReplyMeBean replyMeBean = (ReplyMeBean)mCommentBox.getObject();
                ProgressSubscriber<ResponseBean<CommentRespon>> subscriber = new ProgressSubscriber<ResponseBean<CommentRespon>>() {
                    @Override
                    protected void onNext(ResponseBean<CommentRespon> responseBean, int index) {
                        onReplySuccess(responseBean, index);
                    }

                    @Override
                    protected void onError(AppException e, int apiCode, int index) {
                        ToastUtils.showShort(e.getMessage());
                        mCommentBox.getSendButton().setEnabled(true);
                    }

                    protected void onReplySuccess(ResponseBean<CommentRespon> responseBean, int index) {
                        CommentRespon commentRespon = responseBean.getResult();
                        if(commentRespon != null) {
                            // Tracking reads the box text, so it must run before
                            // setEditTextContent clears it below. It is skipped when the response
                            // carries no result.
                            trackCommentEvent(mCommentBox.getEditTextContent(),
                                    replyMeBean.commentId, commentRespon.getThisCommentId());
                        }
                        ToastUtils.showShort(R.string.message_reply_success);
                        mCommentBox.setEditTextContent("");
                        mCommentBox.getSendButton().setEnabled(true);
                        mCommentBox.hide();
                        // Prize dialogs appear only when the response lists prizes and the
                        // fragment still has a host activity.
                        List<TaskPrizeInfo> ugResponseList = responseBean.getUgResponseList();
                        if(!ListUtil.isEmpty(ugResponseList)){
                            if(getHostActivity() != null){
                                UserGrowthDialogActivity.showPrizeDialogs(ugResponseList);
                            }
                        }
                    }
                };

                subscriber.showProgress(getHostActivity(), "", false);
                // Posts the typed text as a reply to the stored item's comment, within that item's
                // circle and topic.
                groupApi.commentSubmitReply(
                        replyMeBean.circleId,
                        replyMeBean.topicId,
                        replyMeBean.commentId,
                        mCommentBox.getEditTextContent()).subscribe(subscriber);
            }
        });
    }

    /**
     * Logs the content and both ids, then reports the event with commentId as a decimal string and
     * the new comment's id as an int.
     */
    private void trackCommentEvent(String commentContent, int commentId, int replyCommentId) {
        PrintLog.i("msglog", "评论内容：" + commentContent);
        PrintLog.i("msglog", "评论对象id：" + commentId);
        PrintLog.i("msglog", "当前评论id：" + replyCommentId);
        StaticsticsManager.getInstance().userCommentEvent(
                getHostActivity(),
                commentContent,
                "",
                "05",
                commentId + "",
                replyCommentId);
    }

    /**
     * Scans the list in order and returns the first match, or -1 if there is none. E.g. with
     * commentIds [7, 9, 9], a search for 9 returns 1 and a search for 5 returns -1.
     */
    private int indexOfComment(int commentId) {
        int index = -1;
        for (int i = 0; i < replyList.size(); i++) {
            if(replyList.get(i).commentId == commentId){
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Builds a one-element delete request holding the commentId as a string, e.g. 42 becomes "42".
     */
    private List<MessageDeleteBean> buildDeleteList(ReplyMeBean replyMeBean) {
        List<MessageDeleteBean> deleteList = new ArrayList<>();
        MessageDeleteBean deleteBean = new MessageDeleteBean();
        deleteBean.id = "" + replyMeBean.commentId;
        deleteList.add(deleteBean);
        return deleteList;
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

    /**
     * Loads the first page. A null or empty result shows the empty state and leaves page
     * unchanged. Otherwise page advances, the items are appended and load-more is enabled only for
     * a full page: with pageSize 10, 10 items move page to 2 and keep load-more on, while 7 items
     * switch it off.
     */
    private void loadReplies() {
        messageApi.getReplyMeListBean(page, pageSize).subscribe(new ProgressSubscriber<ResponseBean<ReplyMeListBean>>() {
            @Override
            protected void onNext(ResponseBean<ReplyMeListBean> responseBean, int index) {
                onLoadSuccess(responseBean, index);
            }

            @Override
            protected void onError(AppException e, int apiCode, int index) {
                // If the first page fails, the content is replaced by the error view.
                showError(e);
            }

            protected void onLoadSuccess(ResponseBean<ReplyMeListBean> responseBean, int index) {
                ReplyMeListBean replyMeListBean = responseBean.getResult();
                if (replyMeListBean == null || replyMeListBean.replyMeList == null
                        || replyMeListBean.replyMeList.size() == 0){
                    showNoData();

                } else {
                    page++;
                    appendReplies(replyMeListBean.replyMeList);
                    if (replyMeListBean.replyMeList.size() < pageSize) {
                        mMaterialRefreshLayout.setLoadMore(false);
                    } else {
                        mMaterialRefreshLayout.setLoadMore(true);
                    }
                    showContent();
                }
            }
        });
    }

    /**
     * Requests the page named by page. A null result reports an API error, and an empty list turns
     * load-more off and shows a no-more toast. Otherwise the items are appended, page advances and
     * a short page turns load-more off, while a full page leaves load-more as it was.
     */
    private void loadMoreReplies() {
        messageApi.getReplyMeListBean(page, pageSize).subscribe(new ProgressSubscriber<ResponseBean<ReplyMeListBean>>() {
            @Override
            protected void onNext(ResponseBean<ReplyMeListBean> responseBean, int index) {
                onLoadMoreSuccess(responseBean, index);
            }

            @Override
            protected void onError(AppException e, int apiCode, int index) {
                // The load-more spinner is stopped on every outcome, success or failure.
                mMaterialRefreshLayout.finishRefreshLoadMore();
                ToastUtils.showShort(e.getMessage());
            }

            protected void onLoadMoreSuccess(ResponseBean<ReplyMeListBean> responseBean, int index) {
                ReplyMeListBean replyListBean = responseBean.getResult();
                if(replyListBean == null || replyListBean.replyMeList == null){
                    mMaterialRefreshLayout.finishRefreshLoadMore();
                    showApiError();

                } else {
                    if (replyListBean.replyMeList.size() == 0) {
                        mMaterialRefreshLayout.setLoadMore(false);
                        ToastUtils.showShort(
                                getResources().
                                        getString(com.melvenia.loginlib.R.string.no_more_tips));

                    } else {
                        page++;
                        appendReplies(replyListBean.replyMeList);
                        if(replyListBean.replyMeList.size() < pageSize){
                            mMaterialRefreshLayout.setLoadMore(false);
                        }
                    }
                    showContent();
                    mMaterialRefreshLayout.finishRefreshLoadMore();
                }
            }
        });
    }

    private void appendReplies(List<ReplyMeBean> replyMeBeans) {
        this.replyList.addAll(replyMeBeans);
        adapter.notifyDataSetChanged();
    }

    /**
     * Consumes Back only to close an open comment box, and returns false otherwise.
     */
    @Override
    public boolean onBackPressed() {
        boolean handled = false;
        if (mCommentBox.isShown()) {
            mCommentBox.hide();
            handled = true;
        }
        return handled;
    }

    /**
     * Adds a visible button to the empty state that opens the group category screen.
     */
    @Override
    protected void showNoData() {
        super.showNoData();
        TextView noDataButton = (TextView) findView(R.id.no_data_button);
        noDataButton.setVisibility(View.VISIBLE);
        noDataButton.setText(getString(R.string.my_attention_go));
        noDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupCategoryActivity.start(hostActivity, -1);
            }
        });
    }

    // 页面暂停时隐藏评论框
    @Override
    protected void onPauseLazy() {
        if(mCommentBox.isShown()){
            mCommentBox.hide();
        }
        super.onPauseLazy();
    }
}
