/*
 * Always requests ACTION_DETAIL. When built with that same id, it sends the request through
 * TopicTask; built with any other id, it dispatches ACTION_RECEIVE with the same params instead.
 * Every reply is shown under ACTION_DETAIL, whatever this task's own id is.
 */
package com.melvenia.android.controller.topic;

import com.melvenia.android.model.logic.TopicRedEnvelopeModel;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;

/**
 * 红包专题的业务：id为10000时取红包说明（结果交给视图）；其他id（经登录校验注册）为"抢红包"，
 * 交给抢红包的业务（10001）
 */
public class TopicRedEnvelopeActionTask extends TopicTask {

    public TopicRedEnvelopeActionTask(BaseActivity activity, int actionId) {
        super(activity, actionId, TopicRedEnvelopeModel.ACTION_DETAIL);
    }

    @Override
    public void action(Object params) {
        if (getActionId() == TopicRedEnvelopeModel.ACTION_DETAIL) {
            super.action(params);
        } else {
            activity.dispatchAction(TopicRedEnvelopeModel.ACTION_RECEIVE, params);
        }
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
        activity.showResult(TopicRedEnvelopeModel.ACTION_DETAIL, result);
    }
}
