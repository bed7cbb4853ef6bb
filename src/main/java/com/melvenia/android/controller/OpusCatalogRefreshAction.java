/*
 * Handles the reply to a page refresh on the detail activity. On success it first stores the new
 * base info on the page. It then passes the same result to the page view and to every tab fragment
 * that has a view. Because the store comes first, tabs that read page.cartoonInfo, such as the
 * intro tab, see the new value. Failures are handled by the base class.
 */
package com.melvenia.android.controller;

import com.melvenia.android.model.bean.cartoon.CartoonDetailInfoWithDirc;
import com.melvenia.android.model.logic.OpusDetailLogic;
import com.melvenia.app.activity.AbsFragementBase;
import com.brinevik.framwork.ActionResult;

/**
 * 作品详情（OpusDetailFragmentActivity）：重取的作品信息和第一页目录到达，记下作品信息，交给视图和各页
 */
public class OpusCatalogRefreshAction extends OpusDetailRequestAction {

    public OpusCatalogRefreshAction(OpusDetailFragmentActivity page) {
        super(page, OpusDetailLogic.ACTION_PAGE);
    }

    @Override
    protected void onSuccess(ActionResult<Object> result) {
        // A successful result carrying any other data type is ignored completely.
        if (!(result.getData() instanceof CartoonDetailInfoWithDirc)) {
            return;
        }
        page.cartoonInfo = ((CartoonDetailInfoWithDirc) result.getData()).baseInfo;
        if (page.baseView != null) {
            page.baseView.response(OpusDetailLogic.ACTION_PAGE, result);
        }
        if (page.fragments != null) {
            for (AbsFragementBase fragment : page.fragments) {
                if (fragment.baseView != null) {
                    fragment.baseView.response(OpusDetailLogic.ACTION_PAGE, result);
                }
            }
        }
    }
}
