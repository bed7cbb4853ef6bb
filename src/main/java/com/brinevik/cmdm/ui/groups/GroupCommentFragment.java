/*
 * Shows the comments on one group post and lets the user post comments, replies, and likes.
 * First-level comments are loaded a page at a time into a RecyclerView, and second-level replies
 * are fetched five at a time when the user asks for more. The input bar belongs to
 * GroupDetailActivity and is shared with this fragment. bindContentView must run before initView
 * and initData, because it reads the arguments, builds the list and adapter, and looks up the
 * input-bar views. replyTo and setReplyTarget set firstLevelReplyId and secondLevelReplyId, and
 * sendComment reads them. Unsent text is kept per reply target in draftComments, and setLoadState
 * switches between the status panel and the list.
 */
package com.brinevik.cmdm.ui.groups;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.groups.GroupApiService;
import com.brinevik.cmdm.apiservice.groups.GroupRequester;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.exception.ErrorCodeException;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.common.PraiseBean;
import com.brinevik.cmdm.entity.groups.topic.CommentRespon;
import com.brinevik.cmdm.entity.groups.topic.SecondLevelComment;
import com.brinevik.cmdm.entity.groups.topic.SecondLevelCommentList;
import com.brinevik.cmdm.entity.groups.topic.TopicComment;
import com.brinevik.cmdm.entity.groups.topic.TopicCommentBean;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.groups.adapter.GroupCommentRecyclerViewAdapter;
import com.brinevik.cmdm.ui.groups.view.GroupLoadingView;
import com.brinevik.cmdm.ui.my.space.SpaceActivity;
import com.brinevik.cmdm.ui.my.usergrowth.dialog.UserGrowthDialogActivity;
import com.brinevik.cmdm.ui.my.vipcenter.VipCenterActivity;
import com.brinevik.cmdm.ui.widget.expression.ExpressionClickHandler;
import com.brinevik.cmdm.ui.widget.expression.ExpressionView;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.adapter.ComRecyclerViewAdapter;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.utils.KeyBoardUtils;
import com.brinevik.core.utils.ListUtil;
import com.brinevik.core.utils.SoftKeyboardStateHelper;
import com.brinevik.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 圈子评论列表
 */

public class GroupCommentFragment extends BaseLazyFragment {

    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.groupLoadingView)
    GroupLoadingView groupLoadingView;

    @BindView(R.id.refresh_layout)
    MaterialRefreshLayout mMateriaRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * These input-bar views live in the host activity's layout, so they are found by id in
     * bindContentView instead of by annotation, and the view binder's unbind does not clear them.
     */
    View commentLayout;

    ImageView faceButton;
    EditText commentEditText;
    ImageButton sendButton;
    ExpressionView expressionView;

    /**
     * This list is handed to the adapter and changed in place; every change is followed by
     * notifyDataSetChanged.
     */
    private List<TopicComment> comments;
    private GroupCommentRecyclerViewAdapter<TopicComment> adapter;
    private String opusId;
    private int opusType;
    private int circleId;
    private GroupApiService apiService;

    /**
     * The next page of first-level comments to request. It starts at 1 and advances only after a
     * page that held comments.
     */
    private int pageNo = 1;
    /**
     * The request size, and also the test for whether more pages exist: only a page of exactly 15
     * comments turns load-more on.
     */
    private int pageSize = 15;

    /**
     * -1 means no target. Both at -1 means a new first-level comment. Replying to a second-level
     * comment sets both ids.
     */
    private int firstLevelReplyId = -1;
    private int secondLevelReplyId = -1;

    // 缓存未发送的回复内容
    private HashMap<Integer, String> draftComments;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_group_comment;
    }

    @Override
    public void bindContentView(View view) {
        // Binding has to happen first, because the lines below use the refresh layout and the
        // recycler view.
        ButterKnife.bind(this, view);
        // The fragment needs arguments holding hwOpusId, opusType and circleId; without an
        // arguments bundle the getString call throws.
        Bundle bundle = getArguments();
        opusId = bundle.getString("hwOpusId");
        opusType = bundle.getInt("opusType");
        circleId = bundle.getInt("circleId");

        apiService = ApiServiceManager.create(GroupApiService.class);

        draftComments = new HashMap<>();
        // The cast ties this fragment to GroupDetailActivity as its host; any other host fails
        // here with a ClassCastException.
        commentLayout = ((GroupDetailActivity) getActivity()).commentLayout;
        faceButton = (ImageView) commentLayout.findViewById(R.id.topic_detail_face);
        commentEditText = (EditText) commentLayout.findViewById(R.id.topic_detail_comment_text);
        sendButton = (ImageButton) commentLayout.findViewById(R.id.topic_detail_send_comment);
        expressionView = (ExpressionView) commentLayout.findViewById(R.id.comment_expressionView);

        // Pull-to-refresh stays off. Load-more starts off and is turned on by loadCommentPage only
        // after a full page arrives.
        mMateriaRefreshLayout.setRefresh(false);
        mMateriaRefreshLayout.setLoadMore(false);
        comments = new ArrayList<>();
        // The adapter gets the same comments list, so later addAll and add calls on it show up
        // after a notify.
        adapter = new GroupCommentListAdapter(this, getContext(), comments, R.layout.group_comment_item);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        // Resets paging and clears the list before reloading from page 1. The reload listeners
        // call this too, so it has to work when the list is already filled.
        pageNo = 1;
        comments.clear();
        setLoadState(1);
        loadCommentPage(true);
    }

    /**
     * showState is true for the first load, where the status panel is switched, and false for
     * load-more, where it is left alone.
     */
    private void loadCommentPage(final boolean showState) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("hwOpusId", opusId);
        map.put("opusType", opusType);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        new GroupRequester(getContext()).loadFirstLevelComments(map, false, new RequestListener() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                // The response nests the bean twice: first the ResponseBean result, then the
                // BaseBean result.
                TopicCommentBean topicDetailBean = (TopicCommentBean) ((BaseBean) responseBean.getResult()).getResult();

                if (showState) {
                    setLoadState(2);
                }

                if (topicDetailBean != null && topicDetailBean.getComments() != null
                        && topicDetailBean.getComments().size() > 0) {
                    comments.addAll(topicDetailBean.getComments());

                    // With pageSize 15, a 15-item page keeps load-more on. A 9-item page turns it
                    // off and shows the no-more-data view, since no later page can exist.
                    if (topicDetailBean.getComments().size() == pageSize) {
                        mMateriaRefreshLayout.setLoadMore(true);
                    } else {
                        mMateriaRefreshLayout.setLoadMore(false);
                        mMateriaRefreshLayout.setNoMoreDataView(recyclerView);
                    }

                    adapter.notifyDataSetChanged();
                    // Advancing only here means an empty or failed page causes the same pageNo to
                    // be requested again.
                    pageNo++;
                } else {
                    mMateriaRefreshLayout.setLoadMore(false);
                    mMateriaRefreshLayout.setNoMoreDataView(recyclerView);
                }

                // Called on every success path so the load-more spinner always stops.
                mMateriaRefreshLayout.finishRefreshLoadMore();

                // The empty panel is used only on the first load; an empty load-more page leaves
                // the list visible.
                if (comments.size() == 0 && showState) {
                    setLoadState(3);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                mMateriaRefreshLayout.finishRefreshLoadMore();
                // With nothing on screen the error panel appears, and its reload button calls
                // initView. Otherwise the list stays and only a toast is shown, guarded by
                // getContext because the callback can arrive after the fragment is detached.
                if (comments.size() == 0) {
                    setLoadState(-1);
                } else {
                    if (getContext() != null) {
                        ToastUtils.showShort(msg);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        groupLoadingView.setReloadListener(new GroupLoadingView.ReloadListener() {
            @Override
            public void onReload() {
                initView();
            }
        });

        // 监听软键盘开关
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(findView(R.id.refresh_layout));
        // Whenever the keyboard opens, the shared input bar is shown and focused, even if it was
        // hidden after a send.
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyBoardHeight) {
                commentLayout.setVisibility(View.VISIBLE);
                commentEditText.requestFocus();
            }

            @Override
            public void onSoftKeyboardClosed() {
            }
        });

        adapter.setOnItemClickListener(new ComRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                // Tapping a row replies to that first-level comment, with no second-level target.
                replyTo((TopicComment) item, null);
            }

            @Override
            public void onItemLongClick(View view, Object item, int position) {

            }
        });

        adapter.setListener(new GroupCommentRecyclerViewAdapter.OnCommentActionListener() {
            @Override
            public void onUserClick(TopicComment comment) {
                SpaceActivity.launch(getContext(), String.valueOf(comment.getUserId()));
            }

            @Override
            public void onVipClick(TopicComment comment) {
                Intent intent = new Intent();
                intent.setClass(getContext(), VipCenterActivity.class);
                startActivity(intent);
            }

            @Override
            public void onSubCommentClick(TopicComment comment, SecondLevelComment secondComment) {
                replyTo(comment, secondComment);
            }

            // The adapter fires this from the praise count.
            @Override
            public void onPraiseClick(TopicComment comment) {
                praiseComment(comment);
            }

            @Override
            public void onMoreClick(final TopicComment comment) {
                // Asks for the next five replies of this comment, starting at the page stored on
                // the comment itself.
                apiService.getSecondLevelCommentDetail(comment.getFirstLevelCommentId(), comment.getPageNo(), 5)
                        .subscribe(new ProgressSubscriber() {
                            @Override
                            protected void onNext(Object o, int reqId) {
                                handleSecondLevelResult((ResponseBean) o, reqId);
                            }

                            @Override
                            protected void onError(AppException ex, int errorState, int reqId) {
                                if (getContext() != null) {
                                    ToastUtils.showShort(ex.getMessage());
                                }
                            }

                            protected void handleSecondLevelResult(ResponseBean o, int reqId) {
                                SecondLevelCommentList data = (SecondLevelCommentList) o.getResult();

                                // 当前页已展示部分评论时, 去掉返回结果中已展示的评论
                                if (comment.getPageNo() == (comment.getSecondLevelComments().size() / 5 + 1)) {
                                    for (int i = 0; i < comment.getSecondLevelComments().size() % 5; i++) {
                                        data.getSecondLevelCommentList().remove(0);
                                    }
                                }

                                // The page advances only after a successful fetch, so a failed
                                // fetch retries the same page next time.
                                int nextPage = comment.getPageNo() + 1;
                                comment.setPageNo(nextPage);

                                comment.getSecondLevelComments().addAll(data.getSecondLevelCommentList());
                                // The total comes from the server, so the adapter can tell whether
                                // more replies are left to fetch.
                                comment.setSecondLevelCommentsTotal(data.getTotal());

                                adapter.notifyDataSetChanged();
                            }
                        }.showProgress(getContext(), "", false));
            }
        });

        mMateriaRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Load-more passes false so the status panel stays hidden while more comments are
                // added.
                loadCommentPage(false);
            }
        });

        faceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pressing the face button toggles between the expression panel and the keyboard,
                // and its icon shows which one it will switch to.
                if (expressionView.getVisibility() != View.VISIBLE) {
                    KeyBoardUtils.hideInputMethod(commentEditText);
                    // 等待软键盘收起后再显示表情面板
                    SystemClock.sleep(100);
                    expressionView.setVisibility(View.VISIBLE);
                    faceButton.setImageResource(R.drawable.selector_btn_keybroad);
                } else {
                    expressionView.setVisibility(View.GONE);
                    faceButton.setImageResource(R.drawable.selector_btn_emoji);
                    KeyBoardUtils.showInputMethod(commentEditText);
                }
            }
        });

        expressionView.setOnItemClickListener(new ExpressionClickHandler.ExpressionClickListener() {
            @Override
            public void onTextSelected(String key) {
                // Inserts at the cursor instead of appending, so emoji can go in the middle of the
                // text.
                int index = commentEditText.getSelectionStart();
                Editable editable = commentEditText.getText();
                editable.insert(index, key);
            }

            @Override
            public void onTextPairSelected(String left, String right) {
            }

            @Override
            public void onSpannableSelected(SpannableString spannableString) {
                int index = commentEditText.getSelectionStart();
                Editable editable = commentEditText.getText();
                editable.insert(index, spannableString);
                commentEditText.requestFocus();
            }
        });

        commentEditText.addTextChangedListener(new TextWatcher() {
            // These three fields carry state from beforeTextChanged to afterTextChanged.
            private CharSequence temp;//监听前的文本
            private int editStart;//光标开始位置
            private int editEnd;//光标结束位置

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                temp = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Sending is possible only when the text is not empty, though the send path later
                // trims the text.
                sendButton.setEnabled(charSequence.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                editStart = commentEditText.getSelectionStart();
                editEnd = commentEditText.getSelectionEnd();
                // The limit is 140 characters. Example: with temp at 143 characters and the cursor
                // at 143, the range 140 to 143 is deleted, cutting the text back to 140.
                if (temp.length() > 140) {
                    ToastUtils.showShort(getResources()
                            .getString(R.string.comment_content_morethan));
                    editable.delete(editStart - (temp.length() - 140), editEnd);
                    int tempSelection = editStart;
                    // setText moves the cursor, so the saved position is put back afterwards.
                    commentEditText.setText(editable);
                    commentEditText.setSelection(tempSelection);//恢复光标位置
                }
            }
        });

        commentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                // 获取焦点时隐藏表情面板
                if (focused) {
                    expressionView.setVisibility(View.GONE);
                    faceButton.setImageResource(R.drawable.selector_btn_emoji);
                }
            }
        });

        commentEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 编辑状态显示键盘
                expressionView.setVisibility(View.GONE);
                faceButton.setImageResource(R.drawable.selector_btn_emoji);
                KeyBoardUtils.showInputMethod(commentEditText);
            }
        });

        // The button stays off until text is typed; onTextChanged and sendComment change it from
        // then on.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The send goes through LoginProxyAction. Its callback hides the keyboard and the
                // panel, then posts the trimmed text.
                LoginProxyAction.create(getContext()).setLoginCall(new LoginCallback() {
                    @Override
                    public void doAction(boolean isLogin) {
                        KeyBoardUtils.hideInputMethod(commentEditText);
                        expressionView.setVisibility(View.GONE);
                        faceButton.setImageResource(R.drawable.selector_btn_emoji);

                        String content = commentEditText.getText().toString().trim();
                        sendComment(content);
                    }
                }).execute();
            }
        });
    }

    /**
     * Disables sending while the request runs. Every failure path turns it back on so the same
     * text can be sent again.
     */
    private void sendComment(final String content) {
        // 按钮设为不可用, 失败回调设为可用
        sendButton.setEnabled(false);
        HashMap<String, Object> params = new HashMap<>();
        // The opus type sent here is the constant 2, not the opusType read from the arguments.
        params.put("opusType", 2);
        params.put("hwOpusId", opusId);
        // Both ids use the same key, so when a second-level target is set its id replaces the
        // first-level one.
        if (firstLevelReplyId != -1) {
            params.put("parentCommentId", firstLevelReplyId);
        }
        if (secondLevelReplyId != -1) {
            params.put("parentCommentId", secondLevelReplyId);
        }
        params.put("comment", content);

        // The reply target is copied now, so the callback updates and clears the target that was
        // in force when the comment was sent, even if the user picks another target before the
        // reply arrives.
        final int firstLevelId = firstLevelReplyId;
        final int secondLevelId = secondLevelReplyId;
        new GroupRequester(getContext()).submitComment(params, new RequestListener() {
            @Override
            public void onSuccess(ResponseBean t) {
                if (t.isSuccess()) {
                    BaseBean bean = (BaseBean) t.getResult();
                    CommentRespon comment = (CommentRespon) bean.getResult();
                    logCommentEvent(content, opusId, firstLevelId, secondLevelId, comment.getThisCommentId());
                    // The server returns either a new first-level comment or a new second-level
                    // reply, and the list is updated to match.
                    if (comment.getFirstLevelComment() != null) {
                        // 新增一级评论 添加到列表顶部
                        comments.add(0, comment.getFirstLevelComment());
                    } else if (comment.getSecondLevelComment() != null) {
                        // 回复二级评论 更新 评论总数 页码
                        int i = 0;
                        // Finds the parent of the new reply by its first-level id within the
                        // loaded comments.
                        while (i < comments.size() &&
                                firstLevelId != comments.get(i).getFirstLevelCommentId()) {
                            i++;
                        }
                        TopicComment topicComment = comments.get(i);
                        // The new reply is added on screen only when all replies are already
                        // loaded; otherwise it will come with a later page. Example: 5 shown of 5
                        // total, so the reply is appended, giving 6 of 6.
                        if (topicComment.getSecondLevelComments().size() == topicComment.getSecondLevelCommentsTotal()) {
                            topicComment.getSecondLevelComments().add(comment.getSecondLevelComment());
                        }
                        topicComment.setSecondLevelCommentsTotal(topicComment.getSecondLevelCommentsTotal() + 1);
                        topicComment.setPageNo(topicComment.getSecondLevelComments().size() / 5 + 1);
                    }

                    // 发送成功 if 回复二级评论 删除二级评论草稿 else 删除一级评论草稿
                    if (secondLevelId != -1) {
                        draftComments.remove(secondLevelId);
                    } else {
                        draftComments.remove(firstLevelId);
                    }

                    // 重置回复目标
                    setReplyTarget(null, null);
                    commentLayout.setVisibility(View.GONE);

                    adapter.notifyDataSetChanged();
                    if (getContext() != null) {
                        ToastUtils.showShort(bean.getMsg());
                    }

                    List ugResponseList = t.getUgResponseList();
                    if (!ListUtil.isEmpty(ugResponseList) && getContext() != null) {
                        UserGrowthDialogActivity.showPrizeDialogs(ugResponseList);
                    }
                } else {
                    // The server answered but reported failure, so sending is turned back on and
                    // the server's message is shown.
                    sendButton.setEnabled(true);
                    if (getContext() != null) {
                        ToastUtils.showShort(t.getShowUserMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Re-enabled here too, so the same text can be sent again.
                sendButton.setEnabled(true);
                if (getContext() != null) {
                    ToastUtils.showShort(message);
                }
            }
        });
    }

    /**
     * 发送评论统计
     */
    private void logCommentEvent(String content, String hwOpusId, int firstLevelId, int secondLevelId, int commentId) {
        // Ids are -1 when unset, so both at -1 counts as a new comment, logged with type code "01"
        // and the opus id. Replies use code "05" and the id of the comment replied to. Example:
        // first-level 12 with second-level 34 logs "34", and first-level 12 alone logs "12".
        if (firstLevelId <= 0 && secondLevelId <= 0) {
            // 发布用户评论
            StaticsticsManager.getInstance().userCommentEvent(getHostActivity(), content, hwOpusId, "01", "", commentId);
        } else {
            // 回复用户评论
            int topicId = (firstLevelId > 0 && secondLevelId > 0) ? secondLevelId : firstLevelId;
            StaticsticsManager.getInstance().userCommentEvent(getHostActivity(), content, "", "05", topicId + "", commentId);
        }
    }


    /**
     * Scrolls the list to the top and keeps the current text as a draft under the current target
     * before switching. Text typed with neither id set is not cached.
     */
    private void replyTo(TopicComment comment, SecondLevelComment secondComment) {
        commentLayout.setVisibility(View.VISIBLE);
        recyclerView.scrollToPosition(0);

        // 评论文字不为空 缓存回复二级评论 and else 缓存一级评论
        if (!TextUtils.isEmpty(commentEditText.getText().toString().trim())) {
            if (secondLevelReplyId != -1) {
                draftComments.put(secondLevelReplyId, commentEditText.getText().toString().trim());
            } else if (firstLevelReplyId != -1) {
                draftComments.put(firstLevelReplyId, commentEditText.getText().toString().trim());
            }
        }

        setReplyTarget(comment, secondComment);
        KeyBoardUtils.showInputMethod(commentEditText);
    }

    /**
     * Called with null and null to reset. It always clears the text, the hint and both ids first,
     * so no state from the old target carries over.
     */
    private void setReplyTarget(TopicComment comment, SecondLevelComment secondComment) {
        commentEditText.setText("");
        commentEditText.setHint(R.string.comment_hint);
        firstLevelReplyId = -1;
        secondLevelReplyId = -1;
        // 一级评论
        if (comment != null) {
            firstLevelReplyId = comment.getFirstLevelCommentId();
            commentEditText.setHint(getString(R.string.reply, comment.getNickName()));
            if (!TextUtils.isEmpty(draftComments.get(firstLevelReplyId))) {
                commentEditText.setText(draftComments.get(firstLevelReplyId));
                Editable etable = commentEditText.getText();
                Spannable spanText = etable;
                // Putting the cursor at the end lets the user keep typing after a restored draft.
                Selection.setSelection(spanText, etable.length());
            }
        }
        // 二级评论
        if (secondComment != null) {
            // The text is cleared again so that a draft saved for the first-level comment does not
            // show when replying to one of its replies; after this only the second-level draft can
            // be restored.
            commentEditText.setText("");
            secondLevelReplyId = secondComment.getSecondLevelCommentId();
            commentEditText.setHint(getString(R.string.reply, secondComment.getFromUserNickName()));
            if (!TextUtils.isEmpty(draftComments.get(secondLevelReplyId))) {
                commentEditText.setText(draftComments.get(secondLevelReplyId));
                Editable etable = commentEditText.getText();
                Spannable spanText = etable;
                Selection.setSelection(spanText, etable.length());
            }
        }
    }

    private void praiseComment(final TopicComment comment) {
        // An already-liked comment is refused on the spot, before any login check or request.
        if (comment.isPraise()) {
            ToastUtils.showShort(R.string.repeat_praise);
            return;
        }

        LoginProxyAction.create(getContext()).setLoginCall(new LoginCallback() {
            @Override
            public void doAction(boolean isLogin) {
                // The like is shown at once, with the flag set and the count raised, before the
                // server answers; onError undoes the count.
                if (isLogin) {
                    comment.setPraised(true);
                    comment.setPraiseTotal(comment.getPraiseTotal() + 1);
                    adapter.notifyDataSetChanged();
                    apiService.commentPraiseSubmit(comment.getFirstLevelCommentId())
                            .subscribe(new ProgressSubscriber() {
                                @Override
                                protected void onNext(Object o, int i) {
                                    handlePraiseResult((ResponseBean) o, i);
                                }

                                protected void handlePraiseResult(ResponseBean o, int reqId) {
                                    List ugResponseList = o.getUgResponseList();
                                    // The growth dialogs are shown only while the fragment still
                                    // has a host activity.
                                    if (!ListUtil.isEmpty(ugResponseList) && hostActivity != null) {
                                        UserGrowthDialogActivity.showPrizeDialogs(ugResponseList);
                                    }
                                    StaticsticsManager.getInstance().userGoodEvent(getHostActivity(), comment.getFirstLevelCommentId(), "03");
                                }

                                @Override
                                protected void onError(AppException ex, int errorState, int reqId) {
                                    ToastUtils.showShort(ex.getMessage());
                                    // The count is lowered again. The flag stays set only when the
                                    // server reports that the comment was already liked, so the
                                    // comment is not shown as liked after other errors.
                                    comment.setPraised(isRePraiseError(ex));
                                    comment.setPraiseTotal(comment.getPraiseTotal() - 1);
                                    adapter.notifyDataSetChanged();
                                }

                                private boolean isRePraiseError(AppException ex) {
                                    if (ex instanceof ErrorCodeException) {
                                        // The error data for an ErrorCodeException is taken to be
                                        // a PraiseBean here.
                                        return ((PraiseBean) ((ErrorCodeException) ex).getData()).isRePraise();
                                    }
                                    return false;
                                }
                            });
                }
            }
        }).execute();
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        // This reload listener for the base fragment restarts loading from page 1, the same as the
        // panel's reload button.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initView();
            }
        };
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // Records a visit to the group, using circleId from the arguments, each time the lazy
        // fragment starts.
        StaticsticsManager.getInstance().circleVisitEvent(getHostActivity(), circleId, "02", "04");
    }

    /**
     * -1 means error, 1 loading, 2 loaded and 3 empty. Every state except 2 hides the list and
     * shows the status panel. Any other value changes nothing.
     */
    public void setLoadState(int state) {
        switch (state) {
            case -1://错误
                mMateriaRefreshLayout.setVisibility(View.GONE);
                nestedScrollView.setVisibility(View.VISIBLE);
                groupLoadingView.setState(GroupLoadingView.LoadState.ERROR);
                break;
            case 1://正在加载
                mMateriaRefreshLayout.setVisibility(View.GONE);
                nestedScrollView.setVisibility(View.VISIBLE);
                groupLoadingView.setState(GroupLoadingView.LoadState.LOADING);
                break;
            case 2://加载完成
                mMateriaRefreshLayout.setVisibility(View.VISIBLE);
                nestedScrollView.setVisibility(View.GONE);
                groupLoadingView.setState(GroupLoadingView.LoadState.COMPLETE);
                break;
            case 3://空白
                mMateriaRefreshLayout.setVisibility(View.GONE);
                nestedScrollView.setVisibility(View.VISIBLE);
                groupLoadingView.setState(GroupLoadingView.LoadState.NO_DATA);
                break;
        }
    }
}
