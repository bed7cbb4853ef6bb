/*
 * Opening feedback from settings: registers action id 1048585 with OpenPageAction, targeting
 * FeedbackActivity.
 */
package com.melvenia.android.controller.setting;

import com.melvenia.android.controller.OpenPageAction;
import com.brinevik.framwork.BaseActivity;

/**
 * 设置：打开意见反馈（业务1048585）
 */
public class FeedbackAction extends OpenPageAction {

    public static final int ACTION_ID = 1048585;

    public FeedbackAction(BaseActivity activity) {
        super(activity, ACTION_ID, FeedbackActivity.class);
    }
}
