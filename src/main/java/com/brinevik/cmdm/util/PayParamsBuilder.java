/*
 * Builds the parameter map sent with a pay API request. The payload des goes in unchanged,
 * alongside device, network, app and channel fields. A msg field packs the user's identity, device
 * IDs, request time, transaction code and an MD5 signature into one pipe-separated string,
 * encrypted with AES under the key from EncryptManager.getUserKey.
 */
package com.brinevik.cmdm.util;

import com.brinevik.cmdm.config.AppInfo;
import com.brinevik.cmdm.config.UserConfig;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.core.security.AESUtils;
import com.brinevik.core.security.MD5;
import com.brinevik.core.utils.DeviceHelp;
import com.brinevik.core.utils.NetworkUtils;
import com.brinevik.encryptlib.EncryptManager;

import java.util.HashMap;

public class PayParamsBuilder {
    /**
     * Booleans become "1" or "0": isGzip true gives "1", and netType is "1" only on Wi-Fi.
     * platform is always "1", sessionId is always empty and the MAC address is upper-cased; a
     * txversion of 3 becomes "3".
     */
    public static HashMap<String, String> buildRequestParams(String txcode, int txversion, String des, boolean isGzip){
        HashMap<String, String> map = new HashMap<>();
        map.put("data", des);
        map.put("txcode", txcode);
        map.put("txversion", txversion + "");
        map.put("isGzip", isGzip ? "1" : "0");
        map.put("ua", DeviceHelp.getUserAgent());
        map.put("netType", NetworkUtils.isWifi() ? "1" : "0");
        map.put("version", AppInfo.appVersion);
        map.put("channel", UserConfig.getChannelId());
        map.put("platform", "1");
        map.put("sessionId", "");
        map.put("installId", UserConfig.getUserToken());
        map.put("msg", encryptMessage(txcode, des));
        map.put("mac",DeviceHelp.getLocalMacAddress().toUpperCase());
        map.put("ppi",DeviceHelp.getDensityDpi() + "");
        return map;
    }

    /**
     * Joins nine fields with "|" in fixed order, then encrypts the result. requestTime is read
     * once, so the same value appears in both the signature and its own field. The signature is
     * the MD5 of des, requestTime and txcode concatenated: des "abc", time 100 and txcode "T1"
     * sign "abc100T1". An accountType of -1 leaves an empty field, as in
     * "tok|uid|acct||imei|imsi|100|T1|sig", and a null value such as a missing token is appended
     * as the text null.
     */
    private static String encryptMessage(String txcode, String des){
        //token,用户ID,登录账号,登录账号类型,IMEI,IMSI,请求时间,接口名,签名参数
        String token = UserInfoManager.getToken();
        String userId = UserInfoManager.getUserLoginInfo().getUserInfo().getUserId();
        String tokenAccount = UserInfoManager.getTokenAccount();
        String accountType = UserInfoManager.getAccountType() == -1 ? "" : (UserInfoManager.getAccountType() + "");
        String imei = DeviceHelp.getIMEI();
        String imsi = DeviceHelp.getIMSI();
        String requestTime = "" + UserInfoManager.getRequestTime();
        String reqXml = des + requestTime + txcode;
        String sign = MD5.getInstance().getMD532(reqXml);

        StringBuilder builder = new StringBuilder();
        builder.append(token);
        builder.append("|");
        builder.append(userId);
        builder.append("|");
        builder.append(tokenAccount);
        builder.append("|");
        builder.append(accountType);
        builder.append("|");
        builder.append(imei);
        builder.append("|");
        builder.append(imsi);
        builder.append("|");
        builder.append(requestTime);
        builder.append("|");
        builder.append(txcode);
        builder.append("|");
        builder.append(sign);

        String enc = AESUtils.encrypt(EncryptManager.getUserKey(), builder.toString());
        return enc;
    }
}
