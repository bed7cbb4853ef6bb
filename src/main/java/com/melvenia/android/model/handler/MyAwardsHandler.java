/*
 * Handles the prize page: QUERY_PRIZES fetches the prize list filtered by type, and RECEIVE_PRIZE
 * posts a claim for one win record to a chosen address; other action ids get null.
 */
package com.melvenia.android.model.handler;

import android.content.Context;

import com.melvenia.android.model.bean.space.MyAwardList;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

/**
 * 我的奖品的请求：3300301 {type} 奖品列表（MyAwardList）；3300302 {中奖记录id, 地址id} 领取奖品
 */
public class MyAwardsHandler extends ActionHandler {

    /** 奖品列表 */
    public static final int QUERY_PRIZES = 3300301;
    /** 领取奖品 */
    public static final int RECEIVE_PRIZE = 3300302;

    private final BaseDao dao = new BaseDao();

    public MyAwardsHandler(Context context, ActionDispatcher dispatcher) {
        super(context, dispatcher);
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        if (actionId == QUERY_PRIZES) {
            // Without a parameter the list is requested with type "1".
            return dao.getBean("query_my_prize_list", MyAwardList.class, "type", BaseDao.param(params, 0, "1"));
        }
        if (actionId == RECEIVE_PRIZE) {
            // A missing record id or address id is posted as an empty string rather than rejected
            // here.
            return dao.postBean("receive_prize", BaseBean.class, "history_id", BaseDao.param(params, 0, ""),
                    "address_id", BaseDao.param(params, 1, ""));
        }
        return null;
    }
}
