/*
 * Handles the reply to the initial load. It overrides actionBack, so the base class's toast and
 * its onSuccess call are both bypassed.
 */
package com.melvenia.android.controller;

import com.melvenia.android.model.bean.cartoon.CartoonDetailInfoWithDirc;
import com.melvenia.android.model.logic.OpusDetailLogic;
import com.brinevik.framwork.ActionResult;

/**
 * 作品详情（OpusDetailFragmentActivity）：作品信息和第一页目录到达，记下作品信息、交给视图，再建各标签的页；
 * 失败时视图显示原因
 */
public class OpusInfoLoadAction extends OpusDetailRequestAction {

    public OpusInfoLoadAction(OpusDetailFragmentActivity page) {
        super(page, OpusDetailLogic.ACTION_LOAD);
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
        // The view receives every result, success or failure, so it can show the failure reason.
        if (page.baseView != null) {
            page.baseView.response(OpusDetailLogic.ACTION_LOAD, result);
        }
        boolean loaded = result != null && result.isSuccess() && result.getData() instanceof CartoonDetailInfoWithDirc;
        if (loaded) {
            page.cartoonInfo = ((CartoonDetailInfoWithDirc) result.getData()).baseInfo;
        }
        // postLoad receives true when the load failed. cartoonInfo is stored first, so the tabs
        // created there can see it.
        page.postLoad(!loaded);
    }

    /**
     * Left empty because this class's actionBack never calls it.
     */
    @Override
    protected void onSuccess(ActionResult<Object> result) {
    }
}
