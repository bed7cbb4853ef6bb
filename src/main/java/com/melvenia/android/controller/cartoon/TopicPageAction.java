/*
 * Requests one page of a feature's comments. The page index is taken from whatever params the
 * caller sends, falling back to the first page, and the result is forwarded to the view unchanged.
 */
package com.melvenia.android.controller.cartoon;

import com.melvenia.android.model.logic.TopicDetailModel;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.ActivityRequest;

/**
 * 漫画专题详情：专题评论的一页（参数为页码，没有时第一页），结果交给视图
 */
public class TopicPageAction implements ActivityRequest<Object, Object> {

    private final CartoonTopicDetailActivity page;

    public TopicPageAction(CartoonTopicDetailActivity page) {
        this.page = page;
    }

    @Override
    public int getActionId() {
        return TopicDetailModel.ACTION_COMMENTS;
    }

    @Override
    public void action(Object params) {
        // A non-empty String[] gives its first element, and any other non-null value is
        // stringified. For example, {"4"} gives "4", Integer 2 gives "2", and null gives "1".
        String pageIndex = params instanceof String[] && ((String[]) params).length > 0 ? ((String[]) params)[0]
                : params != null ? String.valueOf(params) : "1";
        // The feature id is read from the page when the action runs.
        page.request(TopicDetailModel.ACTION_COMMENTS, new String[] {page.featureId, pageIndex});
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
        page.showResult(TopicDetailModel.ACTION_COMMENTS, result);
    }
}
