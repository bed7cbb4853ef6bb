/*
 * Single-call API that posts a new shipping-address id for a prize record and returns the server's
 * plain result.
 */
package com.melvenia.android.model.api;

import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.framwork.ActionResult;

/**
 * 奖品的服务器接口：修改已领取奖品的收货地址
 */
public class AwardsApi extends BaseDao {

    /** 修改奖品的收货地址 */
    public static final String ACTION_UPDATE_PRIZE_ADDRESS = "update_prize_address";

    /**
     * @param awardsId  中奖记录id
     * @param addressId 新的收货地址id
     */
    public ActionResult<BaseBean> updatePrizeAddress(String awardsId, String addressId) {
        // The award id goes to the server under the field history_id.
        return postBean(ACTION_UPDATE_PRIZE_ADDRESS, BaseBean.class, "history_id", awardsId, "address_id", addressId);
    }
}
