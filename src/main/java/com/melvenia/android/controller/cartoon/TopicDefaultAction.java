/*
 * Requests a feature's works for the current detail page using the page's feature id. The two
 * trailing "0" arguments select the default listing, and the result is passed to the view
 * unchanged.
 */
package com.melvenia.android.controller.cartoon;

import com.melvenia.android.model.logic.TopicDetailModel;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.ActivityRequest;

/**
 * 漫画专题详情：专题的作品（默认排序），结果交给视图
 */
public class TopicDefaultAction implements ActivityRequest<Object, Object> {

    private final CartoonTopicDetailActivity page;

    public TopicDefaultAction(CartoonTopicDetailActivity page) {
        this.page = page;
    }

    @Override
    public int getActionId() {
        return TopicDetailModel.ACTION_OPUS;
    }

    @Override
    public void action(Object params) {
        // The feature id is read from the page at call time, not at construction.
        page.request(TopicDetailModel.ACTION_OPUS, new String[] {page.featureId, "0", "0"});
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
        // The result goes to the view whatever its outcome.
        page.showResult(TopicDetailModel.ACTION_OPUS, result);
    }
}
