/*
 * Orders a content item through the orderOpusByMb request and reports the outcome to a
 * MiguPayUtils.PayResultCallback. Results use 1 for success and 0 for any failure, each paired
 * with a localized message and an empty user type. A progress dialog with a loading message is
 * shown on the given context while the request runs.
 */
package com.brinevik.cmdm.module.pay;

import android.content.Context;
import android.text.TextUtils;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.pay.PayApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.util.MiguPayUtils;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.core.utils.StringHelp;

public class MbPayUtils {

    /**
     * Validation happens before any request: an empty opus id, an empty item id or a null context
     * reports code 0 with the parameter-error message and returns without a network call. A null
     * listener is tolerated on every path, and the outcome is then dropped.
     */
    public void mbPayForOrderContent(final Context context, final int opusType, String hwOpusId, String hwItemId,
                                     final MiguPayUtils.PayResultCallback listener) {
        //参数不能为空
        if (TextUtils.isEmpty(hwOpusId) || TextUtils.isEmpty(hwItemId) ||
                context == null) {
            if (listener != null) {
                listener.payResult(0,
                        StringHelp.getResourcesString(R.string.opus_order_params_error), "");
            }
            return;
        }
        // The subscriber is given its progress dialog, with the loading text, before it is passed
        // to subscribe.
        ApiServiceManager.create(PayApiService.class).orderOpusByMb(opusType, hwOpusId, hwItemId)
                .subscribe(new ProgressSubscriber<ResponseBean>() {
                    @Override
                    protected void onError(AppException e, int responeId, int subId) {
                        if (listener != null) {
                            listener.payResult(0,
                                    StringHelp.getResourcesString(R.string.pay_fail), "");
                        }
                    }

                    @Override
                    protected void onNext(ResponseBean responseBean, int msgId) {
                        // A response that arrives but is not marked successful is treated like a
                        // transport error: code 0 with the pay-failure message.
                        if (!responseBean.isSuccess()) {
                            if (listener != null) {
                                listener.payResult(0,
                                        StringHelp.getResourcesString(R.string.pay_fail), "");
                            }
                            return;
                        }
                        if (listener != null) {
                            listener.payResult(1,
                                    StringHelp.getResourcesString(R.string.opus_order_success), "");
                        }
                    }
                }.showProgress(context, StringHelp.getResourcesString(R.string.opus_order_loading), false));
    }
}
