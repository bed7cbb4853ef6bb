/*
 * Binds the shelf add/remove action id to the single-view detail page. Request and reply handling
 * come from OpusOneRequestAction.
 */
package com.melvenia.android.controller;

import com.melvenia.android.model.logic.OpusDetailLogic;

/**
 * 作品详情（OpusDetailActivityByOne）：加入或移出书架（参数 {频道, 作品, "1"/"0"}），成功后视图重取状态
 */
public class OpusOneAddShelfAction extends OpusOneRequestAction {

    public OpusOneAddShelfAction(OpusDetailActivityByOne page) {
        super(page, OpusDetailLogic.ACTION_SHELF);
    }
}
