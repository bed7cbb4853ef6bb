/*
 * Asks the server for an account's QR code. The account string at param 0 is sent as content, and
 * a DetailInfoBean comes back; other ids return null.
 */
package com.melvenia.android.model.provider;

import com.melvenia.android.model.bean.DetailInfoBean;
import com.melvenia.android.model.dao.BaseDao;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

/**
 * 帐号详情的请求：10000 {帐号} 取该帐号的二维码（DetailInfoBean）
 */
public class DetailInfoDataProvider extends ActionHandler {

    /** 取帐号详情 */
    public static final int QUERY_DETAIL_INFO = 10000;

    private final BaseDao dao = new BaseDao();

    public DetailInfoDataProvider(ActionDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        if (actionId == QUERY_DETAIL_INFO) {
            // A missing account sends empty content.
            return dao.getBean("query_qr_code", DetailInfoBean.class, "content", BaseDao.param(params, 0, ""));
        }
        return null;
    }
}
