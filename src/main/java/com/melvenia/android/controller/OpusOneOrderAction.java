/*
 * Binds the order action id to the single-view page. Request and reply handling come from
 * OpusOneRequestAction.
 */
package com.melvenia.android.controller;

import com.melvenia.android.model.logic.OpusDetailLogic;

/**
 * 作品详情（OpusDetailActivityByOne）：订购作品，结果（未付费时的原因）交给视图提示
 */
public class OpusOneOrderAction extends OpusOneRequestAction {

    public OpusOneOrderAction(OpusDetailActivityByOne page) {
        super(page, OpusDetailLogic.ACTION_ORDER);
    }
}
