/*
 * Base for topic requests: action asks the activity to request requestId with params shaped by
 * buildParams, which subclasses override to add fixed ids or page numbers.
 */
package com.melvenia.android.controller.topic;

import com.melvenia.android.controller.PageAction;
import com.brinevik.framwork.BaseActivity;

/**
 * 专题页面的请求业务：执行时让页面以requestId请求（页面的业务逻辑在后台取数据），
 * 结果以本业务的id交给页面的视图
 */
abstract class TopicTask extends PageAction {

    /**
     * May differ from the action id, so several actions can share one request; for example, 10001
     * and 10002 both request ACTION_LIST.
     */
    private final int requestId;

    TopicTask(BaseActivity activity, int actionId, int requestId) {
        super(activity, actionId);
        this.requestId = requestId;
    }

    @Override
    public void action(Object params) {
        activity.request(requestId, buildParams(params));
    }

    /**
     * 请求参数
     */
    protected Object buildParams(Object params) {
        return params;
    }
}
