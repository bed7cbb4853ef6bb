/*
 * Registers the reply request under OpusDetailLogic.ACTION_REPLY. How it is sent and what follows
 * comes from OpusCommentAction.
 */
package com.melvenia.android.controller;

import com.melvenia.android.model.logic.OpusDetailLogic;

/**
 * 作品详情（OpusDetailFragmentActivity）：回复评论（参数 {频道, 作品, 内容, 回复的用户}），成功后评论页重取评论
 */
public class OpusReplyAction extends OpusCommentAction {

    public OpusReplyAction(OpusDetailFragmentActivity page) {
        super(page, OpusDetailLogic.ACTION_REPLY);
    }
}
