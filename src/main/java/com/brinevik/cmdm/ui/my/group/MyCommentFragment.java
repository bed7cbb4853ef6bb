/*
 * Shows the user's own comments in a ListView, fetched page by page from MyCircleApiHelper into
 * commentList. initView calls loadData(false) for the first page, which shows the loader, replaces
 * commentList and builds a new CommonAdapter on each non-empty result; load-more gestures call
 * loadMore, which appends to the same list. Each row links to its topic and has a delete button
 * that confirms through a dialog before asking the server to delete the comment. A
 * GroupNotifyEvent either reloads from page 1 or updates a praise count in place, and EventBus
 * registration lasts from bindContentView to onDestroyViewLazy.
 */
package com.brinevik.cmdm.ui.my.group;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.usercenter.MyCircleApiHelper;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.my.circle.MyComment;
import com.brinevik.cmdm.entity.my.circle.MyCommentItem;
import com.brinevik.cmdm.event.GroupNotifyEvent;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.groups.TopicDetailActivity;
import com.brinevik.cmdm.util.EmojiUtils;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.ViewHolder;
import com.brinevik.component.uikit.dialog.DialogBuilder;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.NumberUtil;
import com.brinevik.core.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCommentFragment extends BaseLazyFragment {

    private MaterialRefreshLayout refreshLayout;
    private ListView listView;
    /**
     * Null until loadData receives a non-empty page.
     */
    private CommonAdapter<MyCommentItem> commentAdapter;

    /**
     * Next page to request; each successful fetch advances it, even an empty one, and
     * loadData(true) resets it to 1 first.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * The same instance is cleared and refilled by loadData and appended to by loadMore, and every
     * adapter reads it.
     */
    private ArrayList<MyCommentItem> commentList = new ArrayList<>();

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_my_comment;
    }

    @Override
    public void bindContentView(View contentView) {
        EventBus.getDefault().register(this);
        refreshLayout = findView(R.id.refresh_layout);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-to-refresh only closes its indicator; reloading happens through
                // GroupNotifyEvent.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                loadMore();
            }

        });
        listView = findView(R.id.list);
        setNoDataText(getResources().getString(R.string.my_comment_nodata));
    }

    @Override
    public void initView() {
        loadData(false);
    }

    @Override
    public void initData() {

    }



    /**
     * The server delete needs the circle, topic and comment ids together, all taken from the row's
     * item.
     */
    private void showDeleteDialog(final MyCommentItem comment) {
        DialogBuilder.with(getContext())
                .setTitle(R.string.del_title)
                .setMessage(R.string.del_comment_tips)
                .setNegativeButton(R.string.del_cancel, new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }).setPositiveButton(R.string.del_confirm, new DialogBuilder.DialogButtonListener() {
            @Override
            public void onClick(View v, AlertDialog dialog) {
                // The dialog closes before the request starts, so the result arrives after it is
                // gone.
                if (dialog != null) {
                    dialog.dismiss();
                }
                new MyCircleApiHelper(getContext()).deleteComment(comment.getCircleId(),
                        comment.getTopicId(), comment.getCommetId(), new RequestListener() {
                            @Override
                            public void onSuccess(ResponseBean responseBean) {
                                // The row goes only after the server confirms; removing the last
                                // row replaces the list with the empty view.
                                commentList.remove(comment);
                                commentAdapter.notifyDataSetChanged();
                                if (commentList.size() == 0) {
                                    showNoData();
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                ToastUtils.showShort(msg);
                            }
                        });
            }
        }).create(false, true)
                .show();
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        EventBus.getDefault().unregister(this);
    }

    private void loadData(final boolean refresh) {
        // A refresh keeps the current screen and skips the loader but restarts paging at page 1; a
        // first load leaves page as it is.
        if (!refresh) {
            showLoading();
        } else {
            page = 1;
        }
        new MyCircleApiHelper(getHostActivity()).getMyComment(page, pageSize, new RequestListener() {
            @Override
            public void onSuccess(ResponseBean responseBean) {

                if (!refresh) {
                    showContent();
                }
                // page advances on every success, even when the result turns out empty.
                page++;
                BaseBean<MyComment> resultBean = (BaseBean<MyComment>) responseBean.getResult();
                final MyComment myComment = resultBean.getResult();

                if (myComment != null && myComment.getCommentList() != null && myComment.getCommentList().size() > 0) {
                    // The list is replaced rather than appended, so a reload shows the first page
                    // again without duplicates.
                    commentList.clear();
                    commentList.addAll(myComment.getCommentList());
                    // A new adapter is built and set on each non-empty result; loadMore's later
                    // appends notify this latest adapter.
                    commentAdapter = new CommonAdapter<MyCommentItem>(getHostActivity(), commentList, R.layout.item_my_comment) {
                        @Override
                        public void convert(ViewHolder holder, final MyCommentItem item, int position) {
                            // Type 1 is shown as a direct comment; any other type is shown as a
                            // reply naming the user replied to.
                            holder.setText(R.id.type, item.getType() == 1 ? getString(R.string.comment_direct)
                                    : getString(R.string.comment_reply, item.getToUserNickName()));
                            holder.setText(R.id.content, EmojiUtils.replaceEmoji(item.getCommentContent()));
                            // A topic with an empty title uses its content as the link text.
                            if (!TextUtils.isEmpty(item.getTopicTitle())) {
                                holder.setText(R.id.link, item.getTopicTitle());
                            } else {
                                holder.setText(R.id.link, item.getTopicContent());
                            }
                            holder.getView(R.id.link).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TopicDetailActivity.start(getHostActivity(), item.getCircleId(),
                                            item.getTopicId(), false, true);
                                }
                            });
                            holder.setText(R.id.fav_count, NumberUtil.formatNumber(item.getPraiseTotal()));
                            holder.setText(R.id.comment_count, NumberUtil.formatNumber(item.getCommentTotal()));
                            holder.setText(com.melvenia.loginlib.R.id.time, item.getCommentCreateTime());
                            holder.getView(R.id.del).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDeleteDialog(item);
                                }
                            });
                        }
                    };
                    listView.setAdapter(commentAdapter);
                    // Example: total 25 with pageSize 10 gives 10 rows here, so load-more stays
                    // on; loadMore then reaches 20 and 25, where it turns off.
                    refreshLayout.setLoadMore(commentList.size() < myComment.getTotal());
                } else {
                    // On a refresh an empty result leaves the current rows; only a first load
                    // shows the empty view.
                    if (!refresh) {
                        showNoData();
                    }
                }
            }

            @Override
            public void onFailure(int i, String s) {
                // Refresh failures stay silent; only a first load swaps to the error view.
                if (!refresh) {
                    showErrorView(R.string.exception_fail_net_msg);
                }

            }
        });
    }

    private void loadMore() {
        new MyCircleApiHelper(getHostActivity()).getMyComment(page, pageSize, new RequestListener() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                page++;
                BaseBean<MyComment> resultBean = (BaseBean<MyComment>) responseBean.getResult();
                MyComment myComment = resultBean.getResult();
                // An empty page means the end has been reached, so load-more is switched off.
                if (myComment != null && myComment.getCommentList() != null && myComment.getCommentList().size() > 0) {
                    commentList.addAll(myComment.getCommentList());
                    commentAdapter.notifyDataSetChanged();
                    refreshLayout.setLoadMore(commentList.size() < myComment.getTotal());
                } else {
                    refreshLayout.setLoadMore(false);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                ToastUtils.showShort(s);
            }
        });
    }


    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats a first load with the loader, using the current page value.
                loadData(false);
            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupNotifyEvent(GroupNotifyEvent groupNotifyEvent) {
        PrintLog.i("event", getClass().getSimpleName() + " " + groupNotifyEvent.getEventType().toString());
        switch (groupNotifyEvent.getEventType()) {
            // A comment change reloads page 1 in place without the loader.
            case COMMENT_CHANGED:
                loadData(true);
                break;
            case TOPIC_PRAISE_CHANGED:
                // Only the first comment on the matching topic is updated; the adapter is notified
                // only on a match, which needs a non-empty list and so an adapter already built.
                for (MyCommentItem commentItem : commentList) {
                    if(commentItem.getTopicId() == groupNotifyEvent.getTopicId()) {
                        commentItem.setPraiseTotal(groupNotifyEvent.getPraiseCount());
                        commentAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFragmentStartLazy() {
        // Sets the statistics column id before the base class's start handling runs.
        LogIdManager.getInstance().setColumnId(40903, 0);
        super.onFragmentStartLazy();
    }
}
