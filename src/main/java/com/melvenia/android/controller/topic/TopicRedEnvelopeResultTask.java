/*
 * Action 10002 shows its params as a toast, but only when they are non-null, not empty as text,
 * and the activity isn't finishing.
 */
package com.melvenia.android.controller.topic;

import android.text.TextUtils;

import com.melvenia.common.util.ToastUtil;
import com.brinevik.framwork.BaseActivity;
import com.melvenia.android.controller.PageAction;

/**
 * 抢红包的结果（视图以10002交来提示文字）：提示给用户
 */
public class TopicRedEnvelopeResultTask extends PageAction {

    public static final int ACTION_ID = 10002;

    public TopicRedEnvelopeResultTask(BaseActivity activity) {
        super(activity, ACTION_ID);
    }

    @Override
    public void action(Object params) {
        // Any object is shown through String.valueOf, so an Integer 5 shows "5".
        if (params != null && !TextUtils.isEmpty(String.valueOf(params)) && !activity.isFinishing()) {
            ToastUtil.showToast(String.valueOf(params));
        }
    }
}
