/*
 * Shows a topic's detail as rows: the intro text, clickable sub-topics, the topic's works and
 * paged comments. A successful ACTION_DETAIL rebuilds the rows, marks init as ended, and then
 * requests the works and comment page 1; successful works and comments results append rows. Clicks
 * hand the tapped item back through callBack with ACTION_OPEN_OPUS or ACTION_OPEN_SUBJECT.
 * commentPage and moreComments track comment paging and the trailing "more comments" row, and
 * refresh resets both before it requests the detail again. ACTION_LOADING only shows loading.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.melvenia.android.base.presenter.SimplePageContainer;
import com.melvenia.android.model.bean.FragmentNode;
import com.melvenia.android.model.bean.cartoon.CartoonCommentItem;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.bean.cartoon.CartoonSubjectDetail;
import com.melvenia.android.model.bean.cartoon.CartoonSubjectItem;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.PageController;

import java.util.ArrayList;

/**
 * 专题详情（TopicDetailActivity）的视图：专题介绍，2的结果（CartoonSubjectDetail）为子专题，
 * 收到后以10003取专题作品、以10001取评论（第一页）；点击作品以10041、子专题以10042交给页面打开；
 * "更多评论"以10001取下一页。20表示开始加载。
 */
public class TopicDetailView extends SimplePageContainer {

    public static final int ACTION_LOADING = 20;
    public static final int ACTION_DETAIL = 2;
    public static final int ACTION_WORKS = 10003;
    public static final int ACTION_COMMENTS = 10001;
    public static final int ACTION_OPEN_OPUS = 10041;
    public static final int ACTION_OPEN_SUBJECT = 10042;

    private final String intro;
    private int commentPage = 0;
    private TextView moreComments;

    public TopicDetailView(Context context, PageController controller, Intent intent, Object host, String intro) {
        super(context, controller);
        this.intro = intro;
    }

    /**
     * 漫画专题详情（CartoonTopicDetailActivity）：专题介绍取自页面的 feature_introd，标签（介绍、作品）按行显示
     */
    public TopicDetailView(Context context, PageController controller, FragmentManager fragmentManager,
                           ArrayList<FragmentNode> nodes, Intent intent, Object host) {
        // Reads the intro from the feature_introd extra; the intent must be non-null, since
        // getStringExtra is called on it directly.
        this(context, controller, intent, host, intent.getStringExtra("feature_introd"));
    }

    /**
     * 页面回到前台：详情已显示时以2重新取专题（评论从第一页起）
     */
    public void refresh() {
        // Calls made before the first successful detail are ignored.
        if (isInitEnd()) {
            commentPage = 0;
            // The old "more" row is not removed here, because rows.clear() in showDetail discards
            // it with the rest.
            moreComments = null;
            callBack(ACTION_DETAIL, null);
        }
    }

    @Override
    protected String getPageTitle() {
        return context.getString(R.string.topic_detail_title);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void response(int action, ActionResult result) {
        switch (action) {
            case ACTION_LOADING:
                rows.showLoading();
                break;
            case ACTION_DETAIL:
                if (rows.showIfFailed(result)) {
                    return;
                }
                showDetail((CartoonSubjectDetail) result.getData());
                setIsInitEnd(true);
                // Both follow-up results append below the detail, in the order they arrive.
                callBack(ACTION_WORKS, null);
                callBack(ACTION_COMMENTS, "1");
                break;
            case ACTION_WORKS:
                // A failed works or comments result adds nothing and shows no error.
                if (result != null && result.isSuccess() && result.getData() instanceof BaseListBean) {
                    showWorks((BaseListBean<CartoonItem>) result.getData());
                }
                break;
            case ACTION_COMMENTS:
                if (result != null && result.isSuccess() && result.getData() instanceof BaseListBean) {
                    showComments((BaseListBean<CartoonCommentItem>) result.getData());
                }
                break;
            default:
                break;
        }
    }

    private void showDetail(CartoonSubjectDetail detail) {
        rows.clear();
        // The intro is always the first row, with no click action.
        rows.addText(intro, null);
        if (detail.list != null) {
            for (final CartoonSubjectItem item : detail.list) {
                rows.addText(item.subjectName, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBack(ACTION_OPEN_SUBJECT, item);
                    }
                });
            }
        }
    }

    private void showWorks(BaseListBean<CartoonItem> works) {
        // An empty or missing list adds no header.
        if (works.list == null || works.list.isEmpty()) {
            return;
        }
        rows.addHeader(context.getString(R.string.topic_detail_works));
        for (final CartoonItem item : works.list) {
            rows.addText(item.opusName, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack(ACTION_OPEN_OPUS, item);
                }
            });
        }
    }

    private void showComments(BaseListBean<CartoonCommentItem> comments) {
        // Removes the previous "more" row so that the new comments come before the new one.
        if (moreComments != null) {
            rows.removeRow(moreComments);
            moreComments = null;
        }
        // commentPage counts the pages received. With sumPage 3, the first page sets it to 1 and
        // adds a "more" row requesting "2"; the third page adds no row.
        commentPage++;
        // The comments header is added only once, on the first page that has items.
        if (commentPage == 1 && comments.list != null && !comments.list.isEmpty()) {
            rows.addHeader(context.getString(R.string.topic_detail_comments));
        }
        if (comments.list != null) {
            for (CartoonCommentItem item : comments.list) {
                rows.addText(item.userName + "：" + item.commentContent, null);
            }
        }
        if (commentPage < comments.sumPage) {
            moreComments = rows.addText(context.getString(R.string.topic_detail_more_comments), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads commentPage when clicked, so it asks for the page after the last one
                    // shown.
                    callBack(ACTION_COMMENTS, String.valueOf(commentPage + 1));
                }
            });
        }
    }
}
