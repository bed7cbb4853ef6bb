/*
 * Sends the shelf add/remove request, then on success asks the page to run the refresh action so
 * the favourite state is fetched again. Failure toasts come from the base class.
 */
package com.melvenia.android.controller;

import com.melvenia.android.model.logic.OpusDetailLogic;
import com.brinevik.framwork.ActionResult;

/**
 * 作品详情（OpusDetailFragmentActivity）：收藏或取消收藏（参数 {频道, 作品, "1"/"0"}），成功后重取作品信息
 */
public class OpusFavoriteAction extends OpusDetailRequestAction {

    public OpusFavoriteAction(OpusDetailFragmentActivity page) {
        super(page, OpusDetailLogic.ACTION_SHELF);
    }

    @Override
    protected void onSuccess(ActionResult<Object> result) {
        page.viewAction(OpusRefreshAction.ACTION_ID, null);
    }
}
