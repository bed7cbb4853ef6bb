/*
 * Initial load for the single-view page. It replaces the params with the page's first-page params.
 */
package com.melvenia.android.controller;

import com.melvenia.android.model.logic.OpusDetailLogic;

/**
 * 作品详情（OpusDetailActivityByOne）：首次取作品信息和第一页目录，结果交给视图
 */
public class OpusOneLoadAction extends OpusOneRequestAction {

    public OpusOneLoadAction(OpusDetailActivityByOne page) {
        super(page, OpusDetailLogic.ACTION_LOAD);
    }

    @Override
    public void action(Object params) {
        // Ignores the given params and always asks for the first page.
        page.request(OpusDetailLogic.ACTION_LOAD, page.getFirstPageParams());
    }
}
