/*
 * Reads the current user's prize list and claims a single prize, calling the inherited GET and
 * POST helpers directly because the class is itself a BaseDao.
 */
package com.melvenia.android.model.logic;

import com.melvenia.android.model.bean.space.MyAwardList;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.framwork.ActionResult;

/**
 * 我的奖品：取奖品列表，领取一个奖品（寄到默认收货地址）
 */
public class MyAwardsModel extends BaseDao {

    /** 取当前用户的中奖记录 */
    public static final String ACTION_PRIZE_LIST = "query_my_prize_list";
    /** 领取奖品 */
    public static final String ACTION_RECEIVE_PRIZE = "receive_prize";

    public MyAwardsModel() {
    }

    /**
     * 当前用户的奖品列表
     */
    public ActionResult<MyAwardList> getAwards() {
        // No parameters are sent; the constant names the server interface rather than a page
        // action id.
        return getBean(ACTION_PRIZE_LIST, MyAwardList.class);
    }

    /**
     * 领取中奖记录为historyId的奖品，服务器按用户的收货地址寄出，应答带领取提示
     */
    public ActionResult<BaseBean> receivePrize(String historyId) {
        return postBean(ACTION_RECEIVE_PRIZE, BaseBean.class, "history_id", historyId);
    }
}
