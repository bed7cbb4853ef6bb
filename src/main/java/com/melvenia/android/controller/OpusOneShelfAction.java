/*
 * Registers the state request under OpusDetailLogic.ACTION_STATE. OpusOneRequestAction supplies
 * the channel and opus ids when no String[] is given.
 */
package com.melvenia.android.controller;

import com.melvenia.android.model.logic.OpusDetailLogic;

/**
 * 作品详情（OpusDetailActivityByOne）：取作品的书架（收藏）、订阅与送花状态，结果交给视图更新
 */
public class OpusOneShelfAction extends OpusOneRequestAction {

    public OpusOneShelfAction(OpusDetailActivityByOne page) {
        super(page, OpusDetailLogic.ACTION_STATE);
    }
}
