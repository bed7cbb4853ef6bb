/*
 * Registers the flower request under OpusDetailLogic.ACTION_SCORE. The channel and opus ids come
 * from OpusOneRequestAction.
 */
package com.melvenia.android.controller;

import com.melvenia.android.model.logic.OpusDetailLogic;

/**
 * 作品详情（OpusDetailActivityByOne）：给作品送花，成功后视图重取状态
 */
public class OpusOneScoreAction extends OpusOneRequestAction {

    public OpusOneScoreAction(OpusDetailActivityByOne page) {
        super(page, OpusDetailLogic.ACTION_SCORE);
    }
}
