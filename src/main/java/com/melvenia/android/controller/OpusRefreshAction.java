/*
 * Asks for the opus page again for the page's current channel and opus. It dispatches
 * OpusDetailLogic.ACTION_PAGE through the page's own action routing, not through the logic
 * directly.
 */
package com.melvenia.android.controller;

import com.melvenia.android.model.logic.OpusDetailLogic;
import com.brinevik.framwork.AbsAction;

/**
 * 作品详情（OpusDetailFragmentActivity）：回到前台或状态改变后重取作品信息和第一页目录，
 * 结果由OpusCatalogRefreshAction接收
 */
public class OpusRefreshAction extends AbsAction<Object, Object> {

    public static final int ACTION_ID = 6291457;

    private final OpusDetailFragmentActivity page;

    public OpusRefreshAction(OpusDetailFragmentActivity page) {
        super(ACTION_ID);
        this.page = page;
    }

    @Override
    public void action(Object params) {
        // Unlike OpusReadAction, both ids are read from the page at run time, and params are
        // ignored.
        page.viewAction(OpusDetailLogic.ACTION_PAGE, new String[] {page.channelId, page.opusId, "0", "1", "100"});
    }
}
