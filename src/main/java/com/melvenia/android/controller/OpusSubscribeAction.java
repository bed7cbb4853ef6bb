/*
 * Sends the reserve request for the fragment detail page. On success it triggers OpusRefreshAction
 * so the page fetches its data again.
 */
package com.melvenia.android.controller;

import com.melvenia.android.model.logic.OpusDetailLogic;
import com.brinevik.framwork.ActionResult;

/**
 * 作品详情（OpusDetailFragmentActivity）：订阅作品的更新提醒，成功后重取作品信息
 */
public class OpusSubscribeAction extends OpusDetailRequestAction {

    public OpusSubscribeAction(OpusDetailFragmentActivity page) {
        super(page, OpusDetailLogic.ACTION_RESERVE);
    }

    @Override
    protected void onSuccess(ActionResult<Object> result) {
        // Dispatched by id through the page, so the refresh runs whatever action is registered
        // under that id.
        page.viewAction(OpusRefreshAction.ACTION_ID, null);
    }
}
