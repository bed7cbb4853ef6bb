/*
 * Refresh for the channel screen, bound to ACTION_CHANGE: asks the section page now shown to
 * reload its data.
 */
package com.melvenia.android.controller.base;

import com.melvenia.app.activity.AbsFlipperViewBaseActivity;
import com.brinevik.framwork.AbsAction;
import com.melvenia.common.Refreshable;

/**
 * 刷新频道页面（BaseChannelActivity.refresh，-100002）：当前栏目页面重新取数据
 */
public class ChannelRefreshAction extends AbsAction<Object, Object> {

    private final BaseChannelActivity activity;

    public ChannelRefreshAction(BaseChannelActivity activity) {
        super(AbsFlipperViewBaseActivity.ACTION_CHANGE);
        this.activity = activity;
    }

    @Override
    public void action(Object params) {
        // With a flipper view, the visible fragment is read from its current position; otherwise
        // the static current fragment is used. Anything that is not Refreshable, null included, is
        // ignored.
        Object shown = activity.flipperView == null ? BaseChannelActivity.currentFragment
                : activity.flipperView.getFragment(activity.flipperView.getCurrentPosition());
        if (shown instanceof Refreshable) {
            ((Refreshable) shown).refresh();
        }
    }
}
