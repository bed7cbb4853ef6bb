/*
 * Binds the same-author action id to the single-view page. Request and reply handling come from
 * OpusOneRequestAction.
 */
package com.melvenia.android.controller;

import com.melvenia.android.model.logic.OpusDetailLogic;

/**
 * 作品详情（OpusDetailActivityByOne）：取同一作者的作品，结果交给视图列出
 */
public class OpusOneAuthorAction extends OpusOneRequestAction {

    public OpusOneAuthorAction(OpusDetailActivityByOne page) {
        super(page, OpusDetailLogic.ACTION_AUTHOR);
    }
}
