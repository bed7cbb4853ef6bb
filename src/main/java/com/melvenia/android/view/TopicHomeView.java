/*
 * Lists topics page by page. init only shows loading, and response renders ACTION_LIST results,
 * whether they come from the first load, a refresh or a "more" request. appending is set just
 * before a "more" request and consumed at the start of the next response, so that result appends
 * while others replace. The first page begins with a refresh row, and clicking a topic hands the
 * item back with ACTION_OPEN.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.view.View;

import com.melvenia.android.base.presenter.PageRows;
import com.melvenia.android.base.presenter.SimplePageContainer;
import com.melvenia.android.model.bean.cartoon.CartoonSubjectItem;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.PageController;

/**
 * 专题首页（TopicHomeActivity）的视图：专题列表（10000的结果，每页BaseListBean&lt;CartoonSubjectItem&gt;），
 * 点击专题以10041交给页面打开详情，"加载更多"以10002请求下一页、"刷新"以10001重新取第一页。
 * 页面恢复时（3）不必重取。
 */
public class TopicHomeView extends SimplePageContainer {

    public static final int ACTION_LIST = 10000;
    public static final int ACTION_REFRESH = 10001;
    public static final int ACTION_MORE = 10002;
    public static final int ACTION_OPEN = 10041;

    /** 请求的是后面的一页（结果加在后面） */
    private boolean appending = false;

    public TopicHomeView(Context context, PageController controller) {
        super(context, controller);
    }

    @Override
    protected String getPageTitle() {
        return context.getString(R.string.topic_home_title);
    }

    @Override
    public void init() {
        super.init();
        rows.showLoading();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void response(int action, ActionResult result) {
        if (action != ACTION_LIST) {
            return;
        }
        // The flag is read and cleared before the failure check, so a failed "more" request cannot
        // make a later refresh append.
        boolean append = appending;
        appending = false;
        if (rows.showIfFailed(result)) {
            return;
        }
        BaseListBean<CartoonSubjectItem> page = (BaseListBean<CartoonSubjectItem>) result.getData();
        // When beginPage reports 1, a refresh row is placed above the topics.
        if (rows.beginPage(append) == 1) {
            rows.addText(context.getString(R.string.topic_home_refresh), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack(ACTION_REFRESH, null);
                }
            });
        }
        if (page.list != null) {
            for (final CartoonSubjectItem item : page.list) {
                // The time is appended after two spaces only when it is non-null.
                rows.addText(item.subjectName + (item.subjectTime != null ? "  " + item.subjectTime : ""),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callBack(ACTION_OPEN, item);
                            }
                        });
            }
        }
        rows.endPage(page.sumPage, new PageRows.MoreListener() {
            @Override
            public void onMore(int nextPage) {
                appending = true;
                // The next page number is sent as a String; its result still arrives as
                // ACTION_LIST.
                callBack(ACTION_MORE, String.valueOf(nextPage));
            }
        });
    }
}
