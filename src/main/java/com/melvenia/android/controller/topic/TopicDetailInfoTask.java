/*
 * Asks the page for TopicDetailModel.ACTION_DETAIL with the page's feature id and two fixed "1"
 * values, ignoring caller params; its own id 2 is the one DETAIL_LOADED reuses.
 */
package com.melvenia.android.controller.topic;

import com.melvenia.android.model.logic.TopicDetailModel;

/**
 * 专题详情：取专题信息和子专题（第一页）。结果以请求的id回到页面，由TopicDetailTaskType.DETAIL_LOADED
 * 以本业务的id交给视图
 */
public class TopicDetailInfoTask extends TopicTask {

    public static final int ACTION_ID = 2;

    private final TopicDetailActivity page;

    public TopicDetailInfoTask(TopicDetailActivity page) {
        super(page, ACTION_ID, TopicDetailModel.ACTION_DETAIL);
        this.page = page;
    }

    @Override
    protected Object buildParams(Object params) {
        return new String[]{page.featureId, "1", "1"};
    }
}
