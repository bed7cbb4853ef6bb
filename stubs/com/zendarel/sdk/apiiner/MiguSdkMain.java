// Stand-in for the carrier-billing engine (com.zendarel.sdk.apiiner.MiguSdkMain) that
// com.zendarel.sdk.api.MiguSdk reaches by reflection; the real one ships with the native library
// mg20pbase, which no registry serves. Billing stand-in: nothing is ever charged. Initialisation
// succeeds, the policy query and verification codes fail with a server error, and every payment
// answers unpaid (FAILED).
package com.zendarel.sdk.apiiner;

import android.app.Activity;
import android.content.Context;

import com.zendarel.sdk.api.CallBack;
import com.zendarel.sdk.api.PayResult;

public final class MiguSdkMain {

    private static final String UNPAID = "计费服务不可用，未支付";

    private static boolean initialized;

    private MiguSdkMain() {
    }

    public static void initializeApp(Activity activity) {
        initialized = true;
    }

    public static void queryPolicy(Context env, Object info, Object[] payInfos, Object policyBack) {
        ((CallBack.IPolicyCallback) policyBack).onResult(PayResult.FAILED,
                PayResult.StatusCode.ERROR_INTERNAL_SERVER, UNPAID, false);
    }

    public static void querySmsCode(Context env, boolean isTry, String accessCode, String leftContent,
                                    String backContent, Object smsCallBack) {
        ((CallBack.ISmsCallBack) smsCallBack).onResult(PayResult.FAILED,
                PayResult.StatusCode.ERROR_INTERNAL_SERVER, UNPAID);
    }

    public static void queryPicCode(Context env, String accessCode, String leftContent, String backContent,
                                    Object picCallBack) {
        ((CallBack.IPicCallBack) picCallBack).onResult(PayResult.FAILED,
                PayResult.StatusCode.ERROR_INTERNAL_SERVER, UNPAID, "");
    }

    public static void pay(Context env, boolean isElement, String payUrl, String preSendUrl, Object info,
                           String paramUrlBack1, String paramUrlBack2, Object payCallback) {
        ((CallBack.IPayCallback) payCallback).onResult(PayResult.FAILED,
                initialized ? PayResult.StatusCode.ERROR_INTERNAL_SERVER : PayResult.StatusCode.ERROR_VALIDATION,
                UNPAID);
    }

    public static void payOffLine(Context env, Object info, Object payInfo, String paramUrlBack, Object payCallback) {
        ((CallBack.IPayCallback) payCallback).onResult(PayResult.FAILED,
                PayResult.StatusCode.ERROR_INTERNAL_SERVER, UNPAID);
    }

    public static void exitApp(Context context) {
        initialized = false;
    }
}
