/*
 * Binds the page-refresh action id to the single-view page. Request and reply handling come from
 * OpusOneRequestAction.
 */
package com.melvenia.android.controller;

import com.melvenia.android.model.logic.OpusDetailLogic;

/**
 * 作品详情（OpusDetailActivityByOne）：重取作品信息和第一页目录（参数为页的参数，没有时为第一页），结果交给视图
 */
public class OpusOneInfoRefreshAction extends OpusOneRequestAction {

    public OpusOneInfoRefreshAction(OpusDetailActivityByOne page) {
        super(page, OpusDetailLogic.ACTION_PAGE);
    }
}
