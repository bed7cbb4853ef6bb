/*
 * After a comment is posted successfully, tells every comment tab on the page to reload its
 * comments. Failures are handled by the base class.
 */
package com.melvenia.android.controller;

import com.melvenia.android.model.logic.OpusDetailLogic;
import com.melvenia.app.activity.AbsFragementBase;
import com.brinevik.framwork.ActionResult;

/**
 * 作品详情（OpusDetailFragmentActivity）：发表评论（参数 {频道, 作品, 内容}），成功后评论页重取评论
 */
public class OpusCommentAction extends OpusDetailRequestAction {

    public OpusCommentAction(OpusDetailFragmentActivity page) {
        this(page, OpusDetailLogic.ACTION_COMMENT);
    }

    /**
     * Protected constructor so a subclass can reuse the reload-on-success behaviour under a
     * different action id.
     */
    protected OpusCommentAction(OpusDetailFragmentActivity page, int actionId) {
        super(page, actionId);
    }

    @Override
    protected void onSuccess(ActionResult<Object> result) {
        if (page.fragments == null) {
            return;
        }
        for (AbsFragementBase fragment : page.fragments) {
            // Matches any ThemeCommentFragment, which includes OpusCommentFragment.
            if (fragment instanceof ThemeCommentFragment) {
                ((ThemeCommentFragment) fragment).reload();
            }
        }
    }
}
