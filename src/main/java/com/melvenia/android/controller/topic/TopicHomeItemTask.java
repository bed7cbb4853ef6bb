/*
 * Action 10041 on the topic home: for a CartoonSubjectItem, it starts TopicDetailActivity with the
 * item's id and description as extras.
 */
package com.melvenia.android.controller.topic;

import android.content.Intent;

import com.melvenia.android.model.bean.cartoon.CartoonSubjectItem;
import com.brinevik.framwork.BaseActivity;
import com.melvenia.android.controller.PageAction;

/**
 * 专题首页点击专题：打开专题详情（专题id、专题介绍）
 */
public class TopicHomeItemTask extends PageAction {

    public static final int ACTION_ID = 10041;

    public TopicHomeItemTask(BaseActivity activity) {
        super(activity, ACTION_ID);
    }

    @Override
    public void action(Object params) {
        // Null params or params of another type do nothing, since instanceof is false for null.
        if (!(params instanceof CartoonSubjectItem)) {
            return;
        }
        CartoonSubjectItem item = (CartoonSubjectItem) params;
        Intent intent = new Intent(activity, TopicDetailActivity.class);
        intent.putExtra("feature_id", item.subjectId);
        intent.putExtra("feature_introd", item.subjectDesc);
        activity.startActivity(intent);
    }
}
