/*
 * Answers QUERY_QR_CODE by fetching the QR code and profile bean for the given content; other
 * action ids return null.
 */
package com.melvenia.android.model.handler;

import com.melvenia.android.model.bean.MyQrBean;
import com.melvenia.android.model.dao.BaseDao;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

/**
 * 我的二维码的请求：10001 {内容（用户id）} 取二维码和用户资料（MyQrBean）
 */
public class QrRequestHandler extends ActionHandler {

    /** 取二维码 */
    public static final int QUERY_QR_CODE = 10001;

    private final BaseDao dao = new BaseDao();

    public QrRequestHandler(ActionDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        if (actionId == QUERY_QR_CODE) {
            // Without a parameter the content is sent as an empty string.
            return dao.getBean("query_qr_code", MyQrBean.class, "content", BaseDao.param(params, 0, ""));
        }
        return null;
    }
}
