/*
 * Used when there is no network: selects the Downloaded tab and lets the detail view, if it is an
 * OpusDetailFragmentView, show the offline state with the page's opus name. It then builds the
 * tabs the same way a successful load does.
 */
package com.melvenia.android.controller;

import com.melvenia.android.view.OpusDetailFragmentView;
import com.brinevik.framwork.AbsAction;

/**
 * 作品详情（OpusDetailFragmentActivity）：没有网络时不取作品信息，直接显示各页并选中"已下载"
 */
public class OpusOfflineRefreshAction extends AbsAction<Object, Object> {

    public static final int ACTION_ID = 3145729;
    /**
     * Position of the Downloaded tab, equal to the DOWNLOADED ordinal in OpusDetailLogAction.
     */
    private static final int DOWNLOADED_TAB = 2;

    private final OpusDetailFragmentActivity page;

    public OpusOfflineRefreshAction(OpusDetailFragmentActivity page) {
        super(ACTION_ID);
        this.page = page;
    }

    @Override
    public void action(Object params) {
        page.fragmentIndex = DOWNLOADED_TAB;
        if (page.baseView instanceof OpusDetailFragmentView) {
            ((OpusDetailFragmentView) page.baseView).showOffline(page.opusName);
        }
        // false means no failure, the same value OpusInfoLoadAction passes after a successful
        // load.
        page.postLoad(false);
    }
}
