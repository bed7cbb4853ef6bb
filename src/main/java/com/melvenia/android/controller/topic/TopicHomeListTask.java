/*
 * Uses ACTION_LIST for both its id and its request, and passes the page number through unchanged
 * via TopicTask's default buildParams.
 */
package com.melvenia.android.controller.topic;

import com.melvenia.android.model.logic.TopicHomeModel;
import com.brinevik.framwork.BaseActivity;

/**
 * 专题首页：取专题列表的一页（参数为页码），结果交给视图（TopicHomeView）
 */
public class TopicHomeListTask extends TopicTask {

    public TopicHomeListTask(BaseActivity activity) {
        super(activity, TopicHomeModel.ACTION_LIST, TopicHomeModel.ACTION_LIST);
    }
}
