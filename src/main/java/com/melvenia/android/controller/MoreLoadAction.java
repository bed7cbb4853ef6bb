/*
 * Handles the More page's load action by passing the parameter to the activity's request under the
 * same id. When the result comes back, it hands that result to the view under
 * MoreView.RESPONSE_ACCOUNT.
 */
package com.melvenia.android.controller;

import com.melvenia.android.model.logic.MoreLogic;
import com.melvenia.android.view.MoreView;
import com.melvenia.app.activity.ActionBase;
import com.melvenia.log.ViewActionParam;
import com.brinevik.framwork.ActionResult;

/**
 * "更多"页面打开（-10000）：取当前用户的信息，结果交给视图
 */
public class MoreLoadAction extends ActionBase<ViewActionParam, Object> {

    private final MoreActivity activity;

    public MoreLoadAction(MoreActivity activity) {
        super(MoreLogic.LOAD_ACCOUNT);
        this.activity = activity;
    }

    @Override
    public void action(ViewActionParam params) {
        activity.request(MoreLogic.LOAD_ACCOUNT, params);
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
        // The result is shown under the view's response id rather than the request id.
        activity.showResult(MoreView.RESPONSE_ACCOUNT, result);
    }
}
