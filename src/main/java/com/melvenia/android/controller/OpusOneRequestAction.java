/*
 * Base class for detail-page requests that use a fixed logic id. Each subclass gives only that id,
 * and this class fills in default parameters before SimpleRequest takes over.
 */
package com.melvenia.android.controller;

import com.brinevik.framwork.SimpleRequest;

/**
 * 作品详情（OpusDetailActivityByOne）中以固定id请求业务逻辑的操作：参数交给业务逻辑（没有参数时为
 * {频道, 作品}），结果交给视图
 */
public abstract class OpusOneRequestAction extends SimpleRequest {

    protected final OpusDetailActivityByOne page;

    protected OpusOneRequestAction(OpusDetailActivityByOne page, int actionId) {
        super(page, actionId);
        this.page = page;
    }

    @Override
    public void action(Object params) {
        // Any argument that is not a String[], null included, is replaced by {channelId, opusId},
        // read from the page at the time of the call.
        super.action(params instanceof String[] ? params : new String[] {page.channelId, page.opusId});
    }
}
