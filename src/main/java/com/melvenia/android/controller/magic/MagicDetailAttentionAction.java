/*
 * Adds the current work to the user's collection by posting add_clt on a background thread. The
 * server's code, message and data are then handed back to the detail page on the UI thread through
 * actionBack.
 */
package com.melvenia.android.controller.magic;

import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.common.session.UserSession;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import com.melvenia.android.view.MagicDetailView;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionResult;

/**
 * 关注（收藏）本彩绘（接口 add_clt），结果交给视图
 */
public class MagicDetailAttentionAction extends ActionBase<Object, Object> {

    private final MagicDetailActivity activity;

    public MagicDetailAttentionAction(MagicDetailActivity activity) {
        super(MagicDetailView.ACTION_ATTENTION);
        this.activity = activity;
    }

    @Override
    public void action(Object params) {
        // The static id is copied into a local before the thread starts, so the request uses the
        // work that was current when the action fired.
        final String opusId = MagicDetailActivity.opusId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The same id fills both opus_id and cmcc_mark, and the user id is read from the
                // session when the worker thread runs.
                final ActionResult<BaseBean> result = new BaseDao().postBean("add_clt", BaseBean.class,
                        "opus_id", opusId, "cmcc_mark", opusId, "user_id", UserSession.getUserId());
                // showResult updates views, so the result is posted back to the UI thread instead
                // of being delivered from the worker.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The typed bean result is repackaged as ActionResult<Object> to match
                        // actionBack's signature.
                        actionBack(new ActionResult<Object>(result.code, result.message, result.getData()));
                    }
                });
            }
        }).start();
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
        activity.showResult(getActionId(), result);
    }
}
