/*
 * Sends the page's load request for one opus through the page's logic. Nothing happens if the page
 * has no logic attached.
 */
package com.melvenia.android.controller;

import com.melvenia.android.model.logic.OpusDetailLogic;
import com.brinevik.framwork.AbsAction;

/**
 * 作品详情（OpusDetailFragmentActivity）：打开作品（在线时），取作品信息和第一页目录，结果由OpusInfoLoadAction接收
 */
public class OpusReadAction extends AbsAction<Object, Object> {

    public static final int ACTION_ID = 1;

    private final OpusDetailFragmentActivity page;
    private final String opusId;

    public OpusReadAction(OpusDetailFragmentActivity page, String opusId) {
        super(ACTION_ID);
        this.page = page;
        this.opusId = opusId;
    }

    @Override
    public void action(Object params) {
        if (page.logicBase != null) {
            // The opus id comes from the constructor, not from page.opusId, so this action can
            // load a different opus. The three trailing strings are passed exactly as written.
            page.logicBase.request(OpusDetailLogic.ACTION_LOAD, new String[] {page.channelId, opusId, "0", "1", "100"});
        }
    }
}
