/*
 * Requests the topic's works under ACTION_OPUS, used as both action id and request id, always
 * sending the feature id with "0", "0" and ignoring params.
 */
package com.melvenia.android.controller.topic;

import com.melvenia.android.model.logic.TopicDetailModel;

/**
 * 专题详情：取专题的作品，结果交给视图
 */
public class TopicDetailListTask extends TopicTask {

    public static final int ACTION_ID = TopicDetailModel.ACTION_OPUS;

    private final TopicDetailActivity page;

    public TopicDetailListTask(TopicDetailActivity page) {
        super(page, ACTION_ID, ACTION_ID);
        this.page = page;
    }

    @Override
    protected Object buildParams(Object params) {
        return new String[]{page.featureId, "0", "0"};
    }
}
