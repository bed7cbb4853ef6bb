package com.melvenia.android.controller.base;

import com.melvenia.app.activity.AbsFlipperViewBaseActivity;
import com.melvenia.app.activity.ActionBase;
import com.melvenia.common.Refreshable;
import com.brinevik.framwork.ActionResult;

/**
 * 刷新频道页面（BaseChannelActivity.refresh，-100002）：当前栏目页面重新取数据
 */
public class ChannelRefreshAction extends ActionBase<Object, Object> {

    private final BaseChannelActivity activity;

    public ChannelRefreshAction(BaseChannelActivity activity) {
        super(AbsFlipperViewBaseActivity.ACTION_CHANGE);
        this.activity = activity;
    }

    @Override
    public void action(Object params) {
        Object shown = activity.flipperView == null ? BaseChannelActivity.currentFragment
                : activity.flipperView.getFragment(activity.flipperView.getCurrentPosition());
        if (shown instanceof Refreshable) {
            ((Refreshable) shown).refresh();
        }
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
    }
}
