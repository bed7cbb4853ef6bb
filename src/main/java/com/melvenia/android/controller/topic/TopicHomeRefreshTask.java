/*
 * Registered as 10001 and requests ACTION_LIST with page "1" whatever params it gets, so a refresh
 * always starts again from the first page.
 */
package com.melvenia.android.controller.topic;

import com.melvenia.android.model.logic.TopicHomeModel;
import com.brinevik.framwork.BaseActivity;

/**
 * 专题首页刷新：重新取第一页（结果以列表业务的id回到视图）
 */
public class TopicHomeRefreshTask extends TopicTask {

    public static final int ACTION_ID = 10001;

    public TopicHomeRefreshTask(BaseActivity activity) {
        super(activity, ACTION_ID, TopicHomeModel.ACTION_LIST);
    }

    @Override
    protected Object buildParams(Object params) {
        return "1";
    }
}
