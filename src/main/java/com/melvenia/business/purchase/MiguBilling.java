package com.melvenia.business.purchase;

import android.content.Context;

import com.zendarel.sdk.api.CallBack;
import com.zendarel.sdk.api.MiguSdk;
import com.zendarel.sdk.api.PayResult;
import com.brinevik.framwork.ActionResult;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 经咪咕计费付款（后台线程调用，等待计费结果）：付款成功时结果码为0，否则为1并带计费给出的原因
 */
public class MiguBilling {

    /** 等待计费结果的最长时间（秒） */
    public static final int PAY_TIMEOUT_SECONDS = 60;

    private MiguBilling() {
    }

    /**
     * @param product 计费的商品（订单号、商品id等）
     * @param price   价格（分）
     */
    public static ActionResult<Object> pay(Context context, String product, String price) {
        final String[] payMessage = new String[1];
        final int[] payCode = {PayResult.NONE};
        final CountDownLatch done = new CountDownLatch(1);
        MiguSdk.pay(context, false, "", "", null, product, price, new CallBack.IPayCallback() {
            @Override
            public void onResult(int resultCode, String resultStatus, String msg) {
                payCode[0] = resultCode;
                payMessage[0] = msg;
                done.countDown();
            }
        });
        try {
            if (!done.await(PAY_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                return new ActionResult<Object>(1, "支付超时", null);
            }
        } catch (InterruptedException e) {
            return new ActionResult<Object>(1, "支付已取消", null);
        }
        if (payCode[0] != PayResult.SUCCESS) {
            return new ActionResult<Object>(1, payMessage[0] != null ? payMessage[0] : "支付失败", null);
        }
        return new ActionResult<Object>(ActionResult.SUCCESS, null, product);
    }
}
