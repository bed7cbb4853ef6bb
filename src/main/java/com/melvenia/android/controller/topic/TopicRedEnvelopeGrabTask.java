/*
 * Uses ACTION_RECEIVE as both its id and its request, passing params unchanged; this is the id
 * TopicRedEnvelopeActionTask dispatches to.
 */
package com.melvenia.android.controller.topic;

import com.melvenia.android.model.logic.TopicRedEnvelopeModel;
import com.brinevik.framwork.BaseActivity;

/**
 * 抢红包：请求领取，结果交给视图
 */
public class TopicRedEnvelopeGrabTask extends TopicTask {

    public TopicRedEnvelopeGrabTask(BaseActivity activity) {
        super(activity, TopicRedEnvelopeModel.ACTION_RECEIVE, TopicRedEnvelopeModel.ACTION_RECEIVE);
    }
}
