/*
 * Requests web payment data: the page addresses for a set of payment parameters, and later the
 * status for a payment id. Both calls pass BaseDao an action name and a flat list of alternating
 * keys and values.
 */
package com.melvenia.android.model.request;

import android.os.Bundle;

import com.melvenia.android.model.bean.purchase.MiguPaymentStatus;
import com.melvenia.android.model.bean.purchase.MiguPaymentUrl;
import com.melvenia.android.model.dao.BaseDao;
import com.brinevik.framwork.ActionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 咪咕网页支付：按支付参数取支付页面地址，按支付id查询支付状态
 */
public class AddrModel extends BaseDao {

    /** 取支付页面地址（支付参数即页面所带的全部参数） */
    public static final String ACTION_PAYMENT_URL = "get_migu_payment_url";
    /** 查询支付状态 */
    public static final String ACTION_PAYMENT_STATUS = "query_migu_payment_status";

    public AddrModel() {
    }

    /**
     * 取支付页面、成功页面、失败页面的地址；extras中的每个参数都原样提交
     */
    public ActionResult<MiguPaymentUrl> getPaymentUrl(Bundle extras) {
        // Flattens the Bundle into key, value, key, value order, so {amount=100, note=null}
        // becomes ["amount", "100", "note", ""]. A null value is sent as an empty string and any
        // other value as its String.valueOf. A null Bundle posts no parameters.
        List<Object> keyValues = new ArrayList<Object>();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                keyValues.add(key);
                keyValues.add(value == null ? "" : String.valueOf(value));
            }
        }
        return postBean(ACTION_PAYMENT_URL, MiguPaymentUrl.class, keyValues.toArray());
    }

    /**
     * 支付状态（MiguPaymentStatus.status：1 未充值，2 预充值，3 充值完成 ...）
     */
    public ActionResult<MiguPaymentStatus> getPaymentStatus(String paymentId) {
        return getBean(ACTION_PAYMENT_STATUS, MiguPaymentStatus.class, "payment_id", paymentId);
    }
}
