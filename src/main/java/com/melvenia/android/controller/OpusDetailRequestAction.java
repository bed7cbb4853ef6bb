/*
 * Base class for detail-page actions that send a request with a fixed id to the page's logic. The
 * reply is split: success goes to onSuccess, and a failure with a message shows that message as a
 * short toast.
 */
package com.melvenia.android.controller;

import android.text.TextUtils;
import android.widget.Toast;

import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionResult;

/**
 * 作品详情（OpusDetailFragmentActivity）中以固定id请求业务逻辑的操作：参数交给业务逻辑（没有参数时为
 * {频道, 作品}）；成功时onSuccess，失败时提示原因
 */
public abstract class OpusDetailRequestAction extends ActionBase<Object, Object> {

    protected final OpusDetailFragmentActivity page;

    protected OpusDetailRequestAction(OpusDetailFragmentActivity page, int actionId) {
        super(actionId);
        this.page = page;
    }

    @Override
    public void action(Object params) {
        // No request is made while the page has no logic yet.
        if (page.logicBase != null) {
            // Any params that are not a String[], including null, are replaced with
            // page.getOpusParams().
            page.logicBase.request(getActionId(), params instanceof String[] ? params : page.getOpusParams());
        }
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
        if (result != null && result.isSuccess()) {
            onSuccess(result);
        } else if (result != null && !TextUtils.isEmpty(result.message)) {
            Toast.makeText(page, result.message, Toast.LENGTH_SHORT).show();
        }
    }

    /** 请求成功 */
    protected abstract void onSuccess(ActionResult<Object> result);
}
