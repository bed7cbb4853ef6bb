/*
 * Detail page callbacks keyed by id: DETAIL_LOADED reacts only to the reply, passing it to the
 * page under TopicDetailInfoTask's id, while OPEN_OPUS (10041) and OPEN_SUBJECT (10042) only act,
 * opening an opus or a sub-topic through TopicActionType. All three depend on the static
 * TopicDetailActivity.context being set to the current page.
 */
package com.melvenia.android.controller.topic;

import com.melvenia.android.controller.cartoon.TopicActionType;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.melvenia.android.model.logic.TopicDetailModel;

/**
 * 专题详情页面中的操作：专题信息到达、打开作品详情（参数为作品）、打开子专题（参数为专题）
 */
public enum TopicDetailTaskType implements ActionCallback<Object, Object> {

    /** 专题信息到达（请求由TopicDetailInfoTask发出）：以信息业务的id交给视图 */
    DETAIL_LOADED(TopicDetailModel.ACTION_DETAIL) {
        @Override
        public void action(Object params) {
        }

        @Override
        public void actionBack(ActionResult<Object> result) {
            // When the static context is not a BaseActivity, null included, the result is dropped.
            if (TopicDetailActivity.context instanceof BaseActivity) {
                ((BaseActivity) TopicDetailActivity.context).showResult(TopicDetailInfoTask.ACTION_ID, result);
            }
        }
    },

    OPEN_OPUS(10041) {
        @Override
        public void action(Object params) {
            TopicActionType.openOpus(TopicDetailActivity.context, params);
        }
    },

    OPEN_SUBJECT(10042) {
        @Override
        public void action(Object params) {
            TopicActionType.openSubject(TopicDetailActivity.context, params, TopicDetailActivity.class);
        }
    };

    private final int actionId;

    TopicDetailTaskType(int actionId) {
        this.actionId = actionId;
    }

    @Override
    public int getActionId() {
        return actionId;
    }

    /**
     * Default for OPEN_OPUS and OPEN_SUBJECT, which expect no reply; DETAIL_LOADED overrides it.
     */
    @Override
    public void actionBack(ActionResult<Object> result) {
    }
}
