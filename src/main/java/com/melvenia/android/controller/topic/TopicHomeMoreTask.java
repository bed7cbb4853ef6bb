/*
 * Registered as 10002 but requests ACTION_LIST, so loading more reuses the list request and passes
 * the page number straight through.
 */
package com.melvenia.android.controller.topic;

import com.melvenia.android.model.logic.TopicHomeModel;
import com.brinevik.framwork.BaseActivity;

/**
 * 专题首页加载更多：取参数所指的一页（结果以列表业务的id回到视图，视图加在后面）
 */
public class TopicHomeMoreTask extends TopicTask {

    public static final int ACTION_ID = 10002;

    public TopicHomeMoreTask(BaseActivity activity) {
        super(activity, ACTION_ID, TopicHomeModel.ACTION_LIST);
    }
}
