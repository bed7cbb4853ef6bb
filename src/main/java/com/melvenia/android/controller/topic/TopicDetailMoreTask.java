/*
 * Requests one page of topic comments: params 3 sends {featureId, "3"}, and null params fall back
 * to page "1".
 */
package com.melvenia.android.controller.topic;

import com.melvenia.android.model.logic.TopicDetailModel;

/**
 * 专题详情：取专题评论的一页（参数为页码），结果交给视图
 */
public class TopicDetailMoreTask extends TopicTask {

    public static final int ACTION_ID = TopicDetailModel.ACTION_COMMENTS;

    private final TopicDetailActivity page;

    public TopicDetailMoreTask(TopicDetailActivity page) {
        super(page, ACTION_ID, ACTION_ID);
        this.page = page;
    }

    @Override
    protected Object buildParams(Object params) {
        return new String[]{page.featureId, params == null ? "1" : String.valueOf(params)};
    }
}
