/*
 * Binds the next-page action id to the single-view page. Request and reply handling come from
 * OpusOneRequestAction.
 */
package com.melvenia.android.controller;

import com.melvenia.android.model.logic.OpusDetailLogic;

/**
 * 作品详情（OpusDetailActivityByOne）：取目录的下一页（参数为页的参数），结果接在目录后面
 */
public class OpusOnePreloadAction extends OpusOneRequestAction {

    public OpusOnePreloadAction(OpusDetailActivityByOne page) {
        super(page, OpusDetailLogic.ACTION_MORE);
    }
}
