/*
 * Registers the play request under OpusDetailLogic.ACTION_PLAY. A String[] argument passes through
 * unchanged, and anything else becomes {channelId, opusId}.
 */
package com.melvenia.android.controller;

import com.melvenia.android.model.logic.OpusDetailLogic;

/**
 * 作品详情（OpusDetailActivityByOne）：开始观看一集（参数为观看参数），记入观看记录，结果交给视图打开播放器
 */
public class OpusOneVideoSwitchAction extends OpusOneRequestAction {

    public OpusOneVideoSwitchAction(OpusDetailActivityByOne page) {
        super(page, OpusDetailLogic.ACTION_PLAY);
    }
}
