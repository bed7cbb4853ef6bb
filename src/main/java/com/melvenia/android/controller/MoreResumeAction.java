/*
 * Listens for activity life events on the More page and, on resume only, repeats the account
 * request without a parameter.
 */
package com.melvenia.android.controller;

import com.melvenia.android.model.logic.MoreLogic;
import com.brinevik.framwork.AbsAction;
import com.melvenia.common.event.ActivityLifeEvent;

/**
 * "更多"页面回到前台（1048578，参数为生命周期事件）：用户可能已登录、退出或改了资料，重新取用户信息
 * （结果经打开页面的业务交给视图）
 */
public class MoreResumeAction extends AbsAction<ActivityLifeEvent, Object> {

    public static final int ACTION_LIFE_EVENT = 1048578;

    private final MoreActivity activity;

    public MoreResumeAction(MoreActivity activity) {
        super(ACTION_LIFE_EVENT);
        this.activity = activity;
    }

    @Override
    public void action(ActivityLifeEvent event) {
        // Other events, such as pause, are ignored, so the request runs once each time the page
        // returns to the foreground.
        if (event == ActivityLifeEvent.onResume) {
            activity.request(MoreLogic.LOAD_ACCOUNT, null);
        }
    }
}
