/*
 * Shows a paged list of comments on the current user, lets the user reply to one through a bottom
 * comment box, and lets them delete one. bindContentView binds the views and builds the adapter
 * over the shared commentList. initView creates the API services and loads page one. initData
 * wires load-more, the adapter's item actions and the box's send button. The first-page and
 * next-page loaders share pageIndex and commentList: a page is appended, and pageIndex moves on,
 * only when the page holds items. The comment box is hidden on pause, and when a list item is
 * tapped while the box shows.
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
import com.brinevik.cmdm.entity.my.accost.CommentMeBean;
import com.brinevik.cmdm.entity.my.accost.CommentMeListBean;
import com.brinevik.cmdm.entity.my.accost.MessageDeleteBean;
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

/**
 * 我的------>评论我的
 */
public class CommentMeFragment extends BaseLazyFragment  {

    @BindView(R.id.materialRefreshLayout)
    MaterialRefreshLayout mMaterialRefreshLayout;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.commentBox)
    CommentBox mCommentBox;
    /**
     * Built in initAdapter over commentList itself, so the screen updates by adding to or removing
     * from that list and then calling notifyDataSetChanged.
     */
    private CommentMeAdapter commentAdapter;

    /**
     * Shared with the adapter. It grows only through appendComments and shrinks only on a
     * confirmed delete or when initView clears it.
     */
    private List<CommentMeBean> commentList = new ArrayList<>();
    private GroupApiService groupApi;
    private MessageApiService messageApi;
    //记录加载的页数
    private int pageIndex = 1;
    //每页的数量
    private int pageSize = 10;
    //是否有更多数据
    private boolean hasMore = true;

    /**
     * 获取当前页的布局
     */
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_message_comment_me;
    }

    /**
     * 绑定控件并初始化列表和评论框
     */
    @Override
    public void bindContentView(View view) {
        ButterKnife.bind(this, view);
        // initData calls setListener on commentAdapter, so the adapter is null until this runs.
        initAdapter();
        mCommentBox.setIsShowPicBtn(false);
        // The expression panel inside the box takes a fragment manager. The child manager ties its
        // fragments to this fragment.
        mCommentBox.expressionView.setFragmentManager(getChildFragmentManager());
    }


    private void initAdapter(){
        commentAdapter = new CommentMeAdapter(getHostActivity(),commentList,R.layout.item_comment_me);
        mListView.setAdapter(commentAdapter);
    }

    @Override
    public void initView() {
        // The API services are created here, and initData's callbacks and loadFirstPage depend
        // on them.
        messageApi = ApiServiceManager.create(MessageApiService.class);
        groupApi = ApiServiceManager.create(GroupApiService.class);
        // The reload listener calls initView, so clearing the list and setting pageIndex back to 1
        // makes a retry start again from page one instead of appending.
        commentList.clear();
        pageIndex = 1;
        // The loading state stays until loadFirstPage answers. Success switches to showContent or
        // showNoData, and an error switches to showError.
        showLoading();
        loadFirstPage();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // The null check covers a resume before the views are bound. While the box is open, its
        // picture lock layout is re-read from the level check on each resume.
        if (mCommentBox != null && mCommentBox.isShowing()) {
            ToastUtils.showShort(".comment.onResumeLazy..");
            mCommentBox.setIsShowPicFuncLockLayout(LevelChecker.getInstance().isLocked(1, UserInfoManager.getUserLoginInfo().getUserInfo()));
        }
    }

    @Override
    public void initData(){
        // Pulling down reloads nothing here and ends at once. Only load-more fetches data,
        // continuing from the current pageIndex.
        mMaterialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                loadNextPage();
            }
        });
        commentAdapter.setListener(new CommentMeAdapter.CommentMeActionListener() {

            @Override
            public boolean onContentClick(View view, CommentMeBean object) {
                // Returns true only when the tap was used to close an open comment box, and false
                // otherwise.
                if (mCommentBox.isShowing()) {
                    mCommentBox.hide();
                    return true;
                }

                return false;
            }

            @Override
            public boolean onContentLongClick(View view, CommentMeBean object) {
                if (mCommentBox.isShowing()) {
                    mCommentBox.hide();
                    return true;
                }

                return false;
            }

            @Override
            public void onReplyClick(View view, CommentMeBean comment){
                PrintLog.d("kestrel", "点击回复");
                // The lock state is re-read on each reply. setObject keeps the tapped comment so
                // that onSendClick can read it back to build the reply.
                mCommentBox.setIsShowPicFuncLockLayout(LevelChecker.getInstance().isLocked(1, UserInfoManager.getUserLoginInfo().getUserInfo()));
                mCommentBox.show();
                mCommentBox.focusInput();
                mCommentBox.setEditTextHint("回复" + comment.nickName + ":");
                mCommentBox.setObject(comment);

            }

            @Override
            public void onDeleteClick(View view, final CommentMeBean comment){
                ProgressSubscriber<ResponseBean> subscriber = new ProgressSubscriber<ResponseBean>() {
                    protected void handleSuccess(ResponseBean response, int requestCode){
                        ToastUtils.showShort(R.string.message_dialog_delete);
                        // The index is looked up by commentId when the server answers, not
                        // captured at tap time, because load-more may have changed the list
                        // meanwhile. -1 means the comment is already gone, and nothing is removed.
                        int index = indexOfComment(comment.commentId);//找到被删除的那个条目的位置
                        if(index != -1) {
                            commentList.remove(index);
                            commentAdapter.notifyDataSetChanged();
                        }
                        // Deleting the last comment replaces the list with the empty state.
                        if(commentList==null||commentList.size()==0){//判断评论数据是否为空
                            showNoData();
                        }
                    }

                    @Override
                    protected void onNext(ResponseBean t, int requestCode) {
                        handleSuccess(t,requestCode);
                    }

                    @Override
                    protected void onError(AppException ex, int requestCode, int state) {
                        ToastUtils.showShort(ex.getMessage());
                    }

                };
                subscriber.showProgress(getHostActivity(),"",false);
                // buildDeleteList wraps this one comment's id as the only entry of the request.
                messageApi.deleteMessage(1,buildDeleteList(comment))
                        .subscribe(subscriber);
            }

        });
        mCommentBox.setOnCommentBoxListener(new CommentBox.CommentBoxListener() {

            @Override
            public void onSendClick(View view) {
                // Disabled to block a second submit while the request runs. Both handleSuccess and
                // onError enable it again.
                mCommentBox.getSendButton().setEnabled(false);
                // This is the comment stored by onReplyClick. The reply is sent to its circleId,
                // topicId and commentId.
                final CommentMeBean comment = (CommentMeBean) mCommentBox.getObject();
                groupApi.commentSubmitReply(comment.circleId, comment.topicId,comment.commentId, mCommentBox.getEditTextContent())
                        .subscribe( new ProgressSubscriber<ResponseBean<CommentRespon>>() {
                            protected void handleSuccess(ResponseBean<CommentRespon> response , int requestCode) {
                                CommentRespon respon= response.getResult();
                                if (respon!=null){
                                    // Logged before setEditTextContent("") below, because after
                                    // that the box text is empty. It is skipped when the result is
                                    // null, since the new comment id comes from the result.
                                    logReplyEvent(mCommentBox.getEditTextContent(),comment.commentId,respon.getThisCommentId());
                                }
                                ToastUtils.showShort(R.string.message_reply_success);
                                mCommentBox.setEditTextContent("");
                                mCommentBox.getSendButton().setEnabled(true);
                                mCommentBox.hide();
                                List<TaskPrizeInfo> taskPrizeInfos = response.getUgResponseList();
                                // Prize dialogs open only for a non-empty list and only while the
                                // fragment still has a host activity.
                                if (!ListUtil.isEmpty(taskPrizeInfos)&&getHostActivity()!=null){
                                    UserGrowthDialogActivity.showPrizeDialogs(taskPrizeInfos);
                                }
                            }

                            @Override
                            protected void onNext(ResponseBean<CommentRespon>  response , int requestCode){
                                handleSuccess(response,requestCode);
                            }

                            @Override
                            protected void onError(AppException ex, int requestCode, int state) {
                                // On error the box keeps its text and stays open, so the user can
                                // send again.
                                ToastUtils.showShort(ex.getMessage());
                                mCommentBox.getSendButton().setEnabled(true);
                            }

                        }.showProgress(getHostActivity(),"",false));
            }

            @Override
            public void onEmojiToggle(View view, boolean toggle) {
                // do nothing
            }

            @Override
            public void onPicToggle(View view, boolean toggle) {
                // do nothing
            }

        });
    }

    /***
     * 用于评论统计
     * @param content    评论文本
     * @param objectId   评论对象id
     * @param commentId  当前评论id
     */
    private void logReplyEvent(String content, int objectId, int commentId) {
        PrintLog.i("kestrel", "评论内容：" + content);
        PrintLog.i("kestrel", "评论对象id：" + objectId);
        PrintLog.i("kestrel", "当前评论id：" + commentId);
        // objectId is turned into a string. The replied-to comment id goes in as the object, and
        // the new comment id as the last argument.
        StaticsticsManager.getInstance().userCommentEvent(getHostActivity(),content,"","05",objectId+"",commentId);
    }

    /**
     * A linear scan that returns the first position whose commentId matches, or -1. For example,
     * ids [5, 9, 12] searched for 9 give 1.
     */
    private int indexOfComment(int id) {
        for(int i = 0, length = commentList.size(); i < length; i++) {
            if(commentList.get(i).commentId == id) {
                return i;
            }
        }

        return -1;
    }

    private List<MessageDeleteBean> buildDeleteList(CommentMeBean comment){
        List<MessageDeleteBean> deleteList = new ArrayList<MessageDeleteBean>();
        MessageDeleteBean delete = new MessageDeleteBean();
        // The id is sent as a decimal string, so commentId 42 becomes "42".
        delete.id=comment.commentId+"";
        deleteList.add(delete);
        return deleteList;
    }

    /**
     * 创建重新加载监听器
     * @return 点击后重新初始化并请求数据的监听器
     */
    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initView();
            }
        };
    }

    /**
     * 请求列表数据
     */
    private void loadFirstPage(){
        // pageIndex is 1 here when called from initView, so this asks for the first page.
        messageApi.getCommentMeListBean(pageIndex,pageSize).subscribe(
                new ProgressSubscriber<ResponseBean<CommentMeListBean>>() {

                    protected void handleSuccess(ResponseBean<CommentMeListBean> response, int requestCode) {
                        CommentMeListBean commentListBean = response.getResult();
                        // A null result, a null list and an empty list all lead to the no-data
                        // state, and pageIndex stays unchanged.
                        if(commentListBean != null && commentListBean.commentList!=null && commentListBean.commentList.size()!=0) {
                            // pageIndex advances only after a non-empty page, so the next load
                            // asks for the page that follows.
                            pageIndex++;
                            appendComments(commentListBean.commentList);
                            // A short page means nothing follows it. For example, 7 items with
                            // pageSize 10 turn load-more off. Exactly 10 keep it on, and the next
                            // page may then come back empty, which loadNextPage handles.
                            if (commentListBean.commentList.size() < pageSize) {
                                mMaterialRefreshLayout.setLoadMore(false);
                            }else {
                                mMaterialRefreshLayout.setLoadMore(true);
                            }
                            showContent();
                        } else {
                            showNoData();
                        }
                    }

                    @Override
                    protected void onNext(ResponseBean<CommentMeListBean> response, int requestCode) {
                        handleSuccess(response,requestCode);
                    }

                    @Override
                    protected void onError(AppException extraData, int requestCode, int state) {
                        // The error state replaces the whole page. Its reload listener runs
                        // initView again.
                        showError(extraData);
                    }

                }
                );
    }
    private void loadNextPage() {
        // The same request as loadFirstPage, using the current pageIndex. For example, after a
        // first page of 10 items this asks for page 2.
        messageApi.getCommentMeListBean(pageIndex,pageSize).subscribe(
                new ProgressSubscriber<ResponseBean<CommentMeListBean>>() {

                    protected void handleSuccess(ResponseBean<CommentMeListBean> response, int requestCode) {
                        CommentMeListBean commentListBean = response.getResult();
                        if(commentListBean != null && commentListBean.commentList!=null ) {
                            // An empty page turns load-more off and shows a toast. pageIndex stays
                            // where it is.
                            if (commentListBean.commentList.size()==0){
                                mMaterialRefreshLayout.setLoadMore(false);
                                ToastUtils.showShort(getResources().getString(com.melvenia.loginlib.R.string.no_more_tips));
                            }else {
                                pageIndex++;
                                appendComments(commentListBean.commentList);
                                // For example, pages of 10 and then 4 items leave pageIndex at 3
                                // and load-more off.
                                if (commentListBean.commentList.size()<pageSize){
                                    mMaterialRefreshLayout.setLoadMore(false);
                                }

                            }
                            showContent();
                            // Every path, including onError, ends the load-more animation so that
                            // the layout is not left waiting.
                            mMaterialRefreshLayout.finishRefreshLoadMore();
                        } else {
                            // A null result or null list counts as an API error. The comments
                            // already shown stay in the list.
                            mMaterialRefreshLayout.finishRefreshLoadMore();
                            showApiError();
                        }
                    }
                    @Override
                    protected void onNext(ResponseBean<CommentMeListBean> response, int requestCode) {
                        handleSuccess(response,requestCode);
                    }
                    @Override
                    protected void onError(AppException extraData, int requestCode, int state) {
                        mMaterialRefreshLayout.finishRefreshLoadMore();
                        // Unlike loadFirstPage's showError, an error here only shows a toast and
                        // keeps the loaded comments on screen.
                        ToastUtils.showShort(extraData.getMessage());
                    }
                }
        );
    }

    private void appendComments( List<CommentMeBean> commentList) {
        // The parameter shadows the field, hence this. The field is the list the adapter reads, so
        // the notify call right after it redraws the rows.
        this.commentList.addAll(commentList);
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * 评论框显示时将其隐藏
     * @return 评论框原本显示时返回true，否则返回false
     */
    @Override
    public boolean isPreloadEnabled() {
        // Same hide-and-consume rule as the adapter's content click handlers.
        if(mCommentBox.isShowing()) {
            mCommentBox.hide();
            return true;
        }

        return false;
    }

    /**
     * 显示没有数据，会显示按钮
     */
    @Override
    protected void showNoData() {
        super.showNoData();
        // After the base empty state is shown, its button is made visible with a prompt, and
        // tapping it opens GroupCategoryActivity with -1.
        TextView buttonView = (TextView) findView(R.id.no_data_button);
        buttonView.setVisibility(View.VISIBLE);
        buttonView.setText(getString(R.string.my_attention_go));
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GroupCategoryActivity.start(hostActivity,-1);
            }
        });
    }

    @Override
    protected void onPauseLazy() {
        // The box is closed whenever the fragment pauses, before the base pause logic runs.
        if(mCommentBox.isShowing()) {
            mCommentBox.hide();
        }

        super.onPauseLazy();
    }

}
