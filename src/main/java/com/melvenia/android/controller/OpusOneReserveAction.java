/*
 * Registers the reserve request under OpusDetailLogic.ACTION_RESERVE. OpusOneRequestAction
 * supplies the channel and opus ids as default parameters.
 */
package com.melvenia.android.controller;

import com.melvenia.android.model.logic.OpusDetailLogic;

/**
 * 作品详情（OpusDetailActivityByOne）：订阅作品的更新提醒，成功后视图重取状态
 */
public class OpusOneReserveAction extends OpusOneRequestAction {

    public OpusOneReserveAction(OpusDetailActivityByOne page) {
        super(page, OpusDetailLogic.ACTION_RESERVE);
    }
}
