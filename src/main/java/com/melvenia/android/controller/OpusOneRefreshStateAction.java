/*
 * Restores the detail page after the user comes back from another screen. If the page has a view,
 * the view gets ACTION_RESTORE with no data. Then the page applies any update it held back in the
 * meantime.
 */
package com.melvenia.android.controller;

import com.melvenia.android.view.OpusDetailByOneView;
import com.brinevik.framwork.AbsAction;
import com.brinevik.framwork.ActivityRequest;

/**
 * 作品详情（OpusDetailActivityByOne）：从别的页面回来后恢复显示，视图重取状态，观看过的还要重取目录
 */
public class OpusOneRefreshStateAction extends AbsAction<Object, Object> implements ActivityRequest<Object, Object> {

    private final OpusDetailActivityByOne page;

    public OpusOneRefreshStateAction(OpusDetailActivityByOne page) {
        super(OpusDetailByOneView.ACTION_RESTORE);
        this.page = page;
    }

    @Override
    public void action(Object params) {
        if (page.getBaseView() != null) {
            page.getBaseView().response(OpusDetailByOneView.ACTION_RESTORE, null);
        }
        // This runs whether or not a view exists.
        page.applyPendingUpdate();
    }
}
