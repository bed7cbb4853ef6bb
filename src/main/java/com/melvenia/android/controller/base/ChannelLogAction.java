/*
 * Runs when the channel screen opens (INIT_ACTION). It builds section fragments from the
 * activity's first-level nodes and the action params and hands them to the flipper view. The
 * fragment at the flipper's current position is recorded as the static current fragment and cached
 * per activity class; ChannelAction and ChannelRefreshAction read that state later.
 */
package com.melvenia.android.controller.base;

import com.melvenia.app.activity.AbsFlipperViewBaseActivity;
import com.melvenia.app.activity.AbsFragementBase;
import com.brinevik.framwork.AbsAction;
import com.melvenia.log.LogMoveAction;
import com.melvenia.log.LogMoveActionEnum;

import java.util.ArrayList;

/**
 * 频道页面打开（-10000）：按一级栏目建好栏目页面交给视图，默认显示的那个成为当前栏目；
 * 页面注册时包上日志代理，记一次浏览
 */
public class ChannelLogAction extends AbsAction<Object, Object> {

    private final BaseChannelActivity activity;

    public ChannelLogAction(BaseChannelActivity activity) {
        super(AbsFlipperViewBaseActivity.INIT_ACTION);
        this.activity = activity;
    }

    @Override
    @LogMoveAction(moveAction = LogMoveActionEnum.View)
    public void action(Object params) {
        // Without a flipper view nothing is built, and the current fragment stays as it was.
        if (activity.flipperView == null) {
            return;
        }
        ArrayList<AbsFragementBase> fragments = activity.getFragements(activity, activity.firstNodes, params);
        activity.flipperView.setFragments(fragments);
        AbsFragementBase shown = activity.flipperView.getFragment(activity.flipperView.getCurrentPosition());
        // If the flipper has no fragment at its current position, the static state is not touched.
        if (shown != null) {
            BaseChannelActivity.fragmentCache.put(activity.getClass(), shown);
            BaseChannelActivity.currentFragment = shown;
        }
    }
}
