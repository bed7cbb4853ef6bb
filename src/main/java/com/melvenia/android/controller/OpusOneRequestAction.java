package com.melvenia.android.controller;

import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.ActivityRequest;

/**
 * 作品详情（OpusDetailActivityByOne）中以固定id请求业务逻辑的操作：参数交给业务逻辑（没有参数时为
 * {频道, 作品}），结果交给视图
 */
public abstract class OpusOneRequestAction implements ActivityRequest<Object, Object> {

    protected final OpusDetailActivityByOne page;
    private final int actionId;

    protected OpusOneRequestAction(OpusDetailActivityByOne page, int actionId) {
        this.page = page;
        this.actionId = actionId;
    }

    @Override
    public int getActionId() {
        return actionId;
    }

    @Override
    public void action(Object params) {
        page.request(actionId, params instanceof String[] ? params : new String[] {page.channelId, page.opusId});
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
        page.showResult(actionId, result);
    }
}
