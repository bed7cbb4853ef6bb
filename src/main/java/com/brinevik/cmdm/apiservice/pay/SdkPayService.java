/*
 * Builds and sends the two SDK payment requests through PostRequestBuild, using the Context given
 * at construction for each one. Order creation runs asynchronously and reports to a
 * RequestListener, while the status check hands its response straight back to the caller.
 */
package com.brinevik.cmdm.apiservice.pay;

import android.content.Context;

import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.pay.PayStatusInfo;
import com.brinevik.cmdm.entity.pay.SunPayInfo;
import com.brinevik.cmdm.entity.pay.SunPayOrderParamsInfo;
import com.brinevik.cmdm.net.PostRequestBuild;
import com.brinevik.cmdm.net.RequestListener;

import java.util.HashMap;

public class SdkPayService {

    private Context context;

    public SdkPayService(Context context) {
        this.context = context;
    }

    /**
     * 创建sdk支付订单
     */
    public void createSdkPay(SunPayOrderParamsInfo info, RequestListener bean) {
        // The order info's fields are copied under camelCase keys, with blackUsrType sent as
        // orderType.
        HashMap<String, Object> mainMap = new HashMap<>();
        mainMap.put("hwOpusId", info.hw_opus_id);
        mainMap.put("opusType", info.opus_type);
        mainMap.put("orderType", info.blackUsrType);
        mainMap.put("productId", info.product_id);
        mainMap.put("contentId", info.content_id);
        mainMap.put("price", info.price);
        PostRequestBuild.create(context)
                .setApiName("createOpusSdkPay")
                .setParamMap(mainMap)
                .setParamClass(SunPayInfo.class)
                .setNeedProgress(false)
                .build(bean);
    }

    /**
     * 查询支付结果
     */
    public ResponseBean querySdkPayStatus(String paymentId, String serialNumber) {
        HashMap<String, Object> mainMap = new HashMap<>();
        mainMap.put("serialNumber", serialNumber);
        // Because build() here returns the ResponseBean itself rather than calling a listener, the
        // caller waits for the request and gets the response parsed as PayStatusInfo.
        return PostRequestBuild.create(context)
                .setApiName("querySdkPayStatus")
                .setParamMap(mainMap)
                .setParamClass(PayStatusInfo.class)
                .setNeedProgress(false)
                .build();
    }
}
