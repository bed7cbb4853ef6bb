/*
 * Builds single sign-on values for the login web page. getSign hashes the SSO id, the SSO key and
 * a current time string; buildLoginUrl assembles a login URL that carries the AES-encrypted
 * account and a redirect target; appendQueryParam adds or replaces one query parameter. The static
 * today is shared state: getSign refreshes it and getToday returns whatever getSign stored last.
 */
package com.brinevik.cmdm.util;

import android.text.TextUtils;

import com.brinevik.cmdm.entity.login.UserLoginInfo;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.security.AESUtils;
import com.brinevik.core.security.MD5;
import com.brinevik.core.utils.DateUtils;
import com.brinevik.encryptlib.EncryptManager;

import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * 登录链接及签名相关工具类
 */

public class ShareLinkUtils {
    /**
     * Read once, when the class loads, from EncryptManager.
     */
    public static final String ssoId = EncryptManager.getSSOId();
    public static final String ssoKey = EncryptManager.getSSOKey();
    /**
     * Empty until refreshToday or getSign first runs, so getToday returns the timestamp used by
     * the most recent signature only after getSign has run.
     */
    public static String today = "";

    public static void refreshToday() {
        today = DateUtils.getStringToday24H();
    }


    public final static String getSign() {
        refreshToday();
        // MD5 of the plain concatenation id + key + time, returned as lowercase text.
        String sign = MD5.getInstance().getMD532(ssoId + ssoKey + today);
        return sign.toLowerCase();
    }

    public final static String getToday() {
        return today;
    }

    /**
     * 获取渠道号
     */
    public final static String getPlatformCode() {
        return "5";
    }

    /**
     * 生成登录链接
     */
    public static final String buildLoginUrl(String usertype, String url, int fromLogin) {
        // When no account can be encrypted, message= is left empty and the rest of the URL is
        // still built.
        String encryptAccount = encryptAccount(usertype);
        StringBuilder loginUrl = new StringBuilder();
        loginUrl.append("http://login.example/auth/" + "login?message=");

        if (TextUtils.isEmpty(encryptAccount))
            loginUrl.append("");
        else
            loginUrl.append(encryptAccount);

        // Only the service value is URL-encoded. The usertype query value carries the int
        // fromLogin, whereas the usertype string is folded into the encrypted message.
        loginUrl.append("&service=")
                .append(URLEncoder.encode(url))
                .append("&loginType=thirdParty")
                .append("&display=h5")
                .append("&usertype=")
                .append(fromLogin)
                .append("&extension=platform::04_portal::09_companyID::02_accessMode::02_");
        return loginUrl.toString();
    }


    /**
     * 适用于登录到wap要传参的加密算法
     */
    private static String encryptAccount(String usertype) {
        String encryptAccount = "";
        UserLoginInfo userLoginInfo = UserInfoManager.getUserLoginInfo();
        // Nothing is encrypted when there is no user info or the account is empty, and the method
        // returns "".
        if (userLoginInfo.getUserInfo() != null
                && !TextUtils.isEmpty(userLoginInfo.getUserInfo().getAccount())) {
            // The account and usertype are joined before encryption; any exception is printed and
            // leaves the result as "".
            try {
                PrintLog.e("pbs", "..userInfo.getAccount.." + userLoginInfo.getUserInfo().getAccount());
                //加密msisdn
                encryptAccount = AESUtils.cipherSSO("YOUR_SSO_AES_KEY", userLoginInfo.getUserInfo().getAccount() + usertype);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return encryptAccount;
    }

    /**
     * 向url中增加一个参数
     */
    public static String appendQueryParam(String url, String name, String value) {
        // The URL comes back unchanged when url or name is null or empty, or when value is null.
        // The value is inserted without encoding.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(name) && value != null) {
            // Matches name= at the start or right after ? or &. For example, "a?x=1&y=2" with y=3
            // becomes "a?x=1&y=3".
            boolean contains = Pattern.compile("(^|[?&])" + name + "=").matcher(url).find();
            if (contains) { // 如果已存在，就直接替换成新的值
                url = url.replaceAll("(^|[?&])" + name + "=[^&]+", "$1" + name + "=" + value);
            } else {
                StringBuilder builder = new StringBuilder(url);
                // "a" plus z=3 gives "a?z=3", while "a?x=1" plus z=3 gives "a?x=1&z=3".
                if (url.contains("?")) { // 非第一个参数
                    builder.append("&");
                } else { // 第一个参数
                    builder.append("?");
                }
                builder.append(name).append("=").append(value);
                url = builder.toString();
            }
        }
        return url;
    }

}
