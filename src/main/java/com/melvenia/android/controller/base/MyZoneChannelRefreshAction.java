/*
 * Refresh button action that asks the sub-channel cached for this activity's class to reload its
 * data.
 */
package com.melvenia.android.controller.base;

import com.melvenia.android.view.MyZoneView;
import com.brinevik.framwork.AbsAction;
import com.melvenia.common.Refreshable;

/**
 * 标题栏右边的按钮（MyZoneView.ACTION_EDIT）：当前子频道可刷新时重新取数据
 */
public class MyZoneChannelRefreshAction extends AbsAction<Object, Object> {

    private final BaseMyZoneChannelActivity activity;

    public MyZoneChannelRefreshAction(BaseMyZoneChannelActivity activity) {
        super(MyZoneView.ACTION_EDIT);
        this.activity = activity;
    }

    @Override
    public void action(Object params) {
        // Reads the per-class cache rather than the static current fragment, so it targets this
        // screen's tab. A missing or non-Refreshable entry is ignored.
        Object current = BaseMyZoneChannelActivity.fragmentCache.get(activity.getClass());
        if (current instanceof Refreshable) {
            ((Refreshable) current).refresh();
        }
    }
}
