/*
 * Runs when the my-zone screen opens. It rebuilds the activity's fragments list from getFragements
 * and the action params, then picks the fragment to show and passes it to MyZoneAction.show, which
 * records it as the current sub-channel.
 */
package com.melvenia.android.controller.base;

import com.melvenia.app.activity.AbsFlipperViewBaseActivity;
import com.melvenia.app.activity.AbsFragementBase;
import com.brinevik.framwork.AbsAction;
import com.melvenia.log.LogMoveAction;
import com.melvenia.log.LogMoveActionEnum;

import java.util.ArrayList;

/**
 * 我的空间频道页面打开（-10000，参数交给页面的getFragements）：建好子频道页面，显示默认显示的那个
 * （没有时第一个）并记为当前子频道；页面注册时包上日志代理，记一次浏览
 */
public class MyZoneChannelInitAction extends AbsAction<Object, Object> {

    private final BaseMyZoneChannelActivity activity;

    public MyZoneChannelInitAction(BaseMyZoneChannelActivity activity) {
        super(AbsFlipperViewBaseActivity.INIT_ACTION);
        this.activity = activity;
    }

    @Override
    @LogMoveAction(moveAction = LogMoveActionEnum.View)
    public void action(Object params) {
        ArrayList<AbsFragementBase> built = activity.getFragements(activity, activity.firstNodes, params);
        // The list is cleared first, so a repeat init replaces the fragments instead of appending.
        // A null build leaves the list empty, and show then does nothing.
        activity.fragments.clear();
        if (built != null) {
            activity.fragments.addAll(built);
        }
        int shown = 0;
        // The first fragment flagged as default wins. For example, flags false, true, true select
        // index 1; when none is flagged, index 0 is used.
        for (int i = 0; i < activity.fragments.size(); i++) {
            if (activity.fragments.get(i).isDefaultShow()) {
                shown = i;
                break;
            }
        }
        MyZoneAction.show(activity, shown);
    }
}
