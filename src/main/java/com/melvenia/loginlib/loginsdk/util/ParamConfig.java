/*
 * Names the remote service methods as static strings and builds the parameter map each call sends.
 * Each builder returns a new raw HashMap keyed by server field names, and most add the string flag
 * is_supportIDMP = "True". The modify-password, mobile password reset and upgrade builders read
 * the current session from UserInfoDPLoginSDK.getUserInfo(), so that must return a non-null object
 * before they are called. URL takes the loginlib.server.url system property when the class loads
 * and otherwise falls back to UrlConfig.BASE_SERVICE.
 */
package com.melvenia.loginlib.loginsdk.util;

import com.melvenia.loginlib.loginsdk.sdk.UserInfoDPLoginSDK;

import java.util.HashMap;

public class ParamConfig {
    //服务地址
    public static String URL = System.getProperty("loginlib.server.url", UrlConfig.BASE_SERVICE);
    //cmwap方式登陆地址
    public static String LOGIN_CMWAP = "authCmwapUser";
    //手机号码登陆
    public static String LOGIN_USER_PWD = "userLoginFromHuawei";
    //自定义账号登陆
    public static String LOGIN_CUSTOM_USER = "userLoginFromCustomAccount";
    //一键快速注册
    public static String LOGIN_QUICK_REGISTER = "registerQuick";
    //自动登陆
    public static String LOGIN_AUTO = "autoLoginByOnlyFlag";

    /**
     * Service method name; like the other names here it is non-final and can be reassigned at
     * runtime.
     */
    public static String LOGIN_AUTO_WAP = "autoLoginForWap";

    //注册时获取短信验证码
    public static String LOGIN_GET_VER_CODE = "miguGetMobileValidateCode";
    //注册时验证短信验证码是否正确
    public static String LOGIN_CHECK_MOBILE_VER_CODE = "validateSMSValidCode";
    //流量购买时获取验证码接口
    public static String FLOW_GET_VER_CODE = "getValidCode";
    //找回密码是验证 验证码接口
    public static String LOGIN_CHECK_VER_CODE = "checkVertificationCodeAndSendPassword";
    //手机号注册接口
    public static String LOGIN_REGISTER = "miguMobileregister";

    /**
     * Service method name for registering with an email address.
     */
    public static String REGISTER_BY_EMAIL = "miguEmailregister";
    //修改密码
    public static String LOGIN_MODIFY_PWD = "updatePassword";
    //获取时间
    public static String LOGIN_CHECK_TIME = "getSystemTimeMillis";
    //游客登陆接口
    public static String LOGIN_VISITOR = "queryAnonymousId";
    //手机号码提交找回密码成功后提交的密码重置确认接口
    public static String LOGIN_GETBACK_PWD = "miguForgetPwd";
    //邮箱找回密码发邮件
    public static String LOGIN_GETBACK_EMAIL_PWD = "miguEmailForgetPwd";
    //邮箱找回密码发邮件
    public static String LOGIN_GETBACK_EMAIL_PWD_BY_SEND_EMAIL = "miguEmailForgetPwdBySendEmail";
    //检查升级接口
    public static String CHECK_UPDATE = "queryWapPluginUdp";
    //检查应用签名
    public static String CHECK_APP = "checkApp";
    //手机上升级咪咕
    public static String UPGRADE_TO_MIGU = "miguUpgrade";
    //邮箱上升级咪咕的邮箱地址
    public static String EMAIL_UPGRADE_URL = "miguSendEmailUpgrade";

    /**
     * 根据手机号和密码的方式登录
     *
     * @param mobileNumber
     * @param password
     * @param isEncrypted  密码是否加密
     * @return
     */
    public static HashMap getParamsForUserAndPwd(String mobileNumber, String password, boolean isEncrypted) {
        // Values keep their Java types: is_encrypted is stored as a Boolean, while is_supportIDMP
        // and disable_migu are strings, so a serializer sees different types for these keys.
        HashMap map = new HashMap();
        map.put("mobile_num", mobileNumber);
        map.put("password", password);
        map.put("is_encrypted", isEncrypted);
        map.put("is_supportIDMP", "True");
        map.put("disable_migu", "0");
        return map;
    }

    /**
     * @param userID
     * @param password
     * @return
     */
    public static HashMap getParamsForCustomAccount(String userID, String password) {
        // Only account and password are sent; the is_supportIDMP flag is not added here.
        HashMap map = new HashMap();
        map.put("account", userID);
        map.put("password", password);
        return map;
    }

    /**
     * 标识自动登陆
     *
     * @param onlyFlag
     * @return
     */
    public static HashMap getParamsForOnlyFlag(String onlyFlag) {
        // A single key; onlyFlag is put even when null, since HashMap accepts null values.
        HashMap map = new HashMap();
        map.put("onlyFlag", onlyFlag);
        return map;
    }

    /**
     * @param mobileNumber
     * @param type
     * @return
     */
    public static HashMap getParamsForGetVerCode(String mobileNumber, int type) {
        HashMap map = new HashMap();
        map.put("mobile_num", mobileNumber);
        // type is stored as an Integer, unlike the string flags.
        map.put("type", type);
        map.put("is_supportIDMP", "True");
        return map;
    }

    /**
     * @param mobileNumber
     * @param sendCode
     * @return
     */
    public static HashMap getParamsForCheckMobileVerCode(String mobileNumber, String sendCode) {
        HashMap map = new HashMap();
        map.put("mobile_num", mobileNumber);
        // The code key here is validateCode in camel case, while getParamsForCheckVerCode and
        // getParamsForRegister use validate_code.
        map.put("validateCode", sendCode);
        map.put("is_supportIDMP", "True");
        return map;
    }

    /**
     * 验证验证码是否正确接口
     *
     * @param mobileNumber
     * @param code
     * @return
     */
    public static HashMap getParamsForCheckVerCode(String mobileNumber, String code) {
        HashMap map = new HashMap();
        map.put("mobile_num", mobileNumber);
        map.put("validate_code", code);
        map.put("is_supportIDMP", "True");
        return map;
    }

    /**
     * @param mobileNumber
     * @param password
     * @param code
     * @param sessionId
     * @param is_encrypted
     * @return
     */
    public static HashMap getParamsForRegister(String mobileNumber, String password, String code, String sessionId, boolean is_encrypted) {
        // Combines the number, password, SMS code and session id in one map; disable_migu is the
        // string "0", as in getParamsForUserAndPwd.
        HashMap map = new HashMap();
        map.put("mobile_num", mobileNumber);
        map.put("password", password);
        map.put("validate_code", code);
        map.put("session_id", sessionId);
        map.put("is_encrypted", is_encrypted);
        map.put("is_supportIDMP", "True");
        map.put("disable_migu", String.valueOf(0));
        return map;
    }

    /**
     * 快速注册
     *
     * @return
     */
    public static HashMap getParamsForQuickRegister() {
        // Returns an empty map, so the quick-register call carries no parameters.
        HashMap map = new HashMap();
        return map;
    }


    /**
     * 修改密码接口
     *
     * @param mobileNumber
     * @param oldPassword
     * @param newPassword
     * @param is_encrypted
     * @return
     */
    public static HashMap getParamsForModifyPwd(String mobileNumber, String oldPassword, String newPassword, boolean is_encrypted) {
        HashMap map = new HashMap();
        map.put("mobile_num", mobileNumber);
        map.put("old_password", oldPassword);
        map.put("new_password", newPassword);
        map.put("is_encrypted", is_encrypted);
        map.put("is_supportIDMP", "True");
        // uSessionID is read from the current user info at call time, not cached.
        map.put("uSessionID", UserInfoDPLoginSDK.getUserInfo().uSessionID);

        // When isMiGuDisable() returns -1 the disable_migu key is left out; otherwise the
        // disable_migu field is sent as a string.
        if (UserInfoDPLoginSDK.getUserInfo().isMiGuDisable() != -1) {
            map.put("disable_migu", String.valueOf(UserInfoDPLoginSDK.getUserInfo().disable_migu));
        }
        return map;
    }

    /**
     * 访客登陆（生成访客usernum）
     *
     * @param anonymous_id
     * @return
     */
    public static HashMap getParamsForVisitor(String anonymous_id) {
        HashMap map = new HashMap();
        map.put("anonymous_id", anonymous_id);
        return map;
    }

    /**
     * 重置密码接口（找回密码）
     *
     * @param mobile_num
     * @param new_password
     * @param validate_code
     * @param session_id
     * @param is_encrypted
     * @return
     */

    public static HashMap getParamsForGetBackPwdByMobile(String mobile_num, String new_password, String validate_code, String session_id, boolean is_encrypted) {
        HashMap map = new HashMap();
        map.put("mobile_num", mobile_num);
        map.put("new_password", new_password);
        map.put("validate_code", validate_code);
        map.put("session_id", session_id);
        map.put("is_encrypted", is_encrypted);
        map.put("is_supportIDMP", "True");

        // Same optional disable_migu rule as getParamsForModifyPwd.
        if (UserInfoDPLoginSDK.getUserInfo().isMiGuDisable() != -1) {
            map.put("disable_migu", String.valueOf(UserInfoDPLoginSDK.getUserInfo().disable_migu));
        }
        return map;
    }

    /**
     * 密码重置邮件发送（找回密码）
     *
     * @param email
     * @param new_password
     * @return
     */
    public static HashMap getParamsForGetBackPwdByEmail(String email, String new_password) {
        // Overload that also sends new_password; the one-argument version sends only email and the
        // flag.
        HashMap map = new HashMap();
        map.put("email", email);
        map.put("new_password", new_password);
        map.put("is_supportIDMP", "True");
        return map;
    }

    /**
     * 密码重置邮件发送（找回密码）
     *
     * @param email
     * @return
     */
    public static HashMap getParamsForGetBackPwdByEmail(String email) {
        HashMap map = new HashMap();
        map.put("email", email);
        map.put("is_supportIDMP", "True");
        return map;
    }

    /**
     * 查询版本
     *
     * @param curVersion
     * @return
     */
    public static HashMap getParamsForVersion(String curVersion) {
        HashMap map = new HashMap();
        map.put("cur_version", curVersion);
        // plat_form is fixed at the string "1".
        map.put("plat_form", "1");
        return map;
    }

    public static HashMap<String, Object> getEmailRegisterParams(String email, String password) {
        // Unlike the other builders this map is typed; is_encrypted is always Boolean true
        // whatever password is passed.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("email", email);
        map.put("password", password);
        map.put("is_encrypted", true);
        map.put("is_supportIDMP", "True");
        map.put("disable_migu", String.valueOf(0));
        return map;
    }

    public static HashMap getParamsForCheckApp(String sign) {
        HashMap map = new HashMap();
        // A single key holding the sign string as given.
        map.put("sign", sign);
        return map;
    }


    /**
     * 升级咪咕
     *
     * @param mobile_num
     * @param email
     * @param password
     * @param new_password
     * @return
     */
    public static HashMap getParamsForUpgradeMiGu(String mobile_num, String email, String password, String new_password, String registerCode, String registerSessionId) {
        // mobile_num and email are both put even if one is null; uSessionID comes from the current
        // user info.
        HashMap map = new HashMap();
        map.put("mobile_num", mobile_num);
        map.put("email", email);
        map.put("password", password);
        map.put("new_password", new_password);
        map.put("is_supportIDMP", "True");
        map.put("uSessionID", UserInfoDPLoginSDK.getUserInfo().uSessionID);

        map.put("validate_code", registerCode);
        map.put("session_id", registerSessionId);
        return map;
    }

    /**
     * 邮箱升级咪咕,发送地址
     *
     * @param send_email
     * @param password
     * @return
     */
    public static HashMap getParamsForEmailUpgrade(String send_email, String password) {
        HashMap map = new HashMap();
        // Only the target address and password are sent, with no is_supportIDMP flag.
        map.put("send_email", send_email);
        map.put("password", password);
        return map;
    }

    /**
     * checkDrapimgCode（图形验证码校验）
     *
     * @param time
     * @param cost
     * @param serialNo
     * @return
     */
    public static HashMap getParamsForCheckDrapimgCode(int time, long cost, String serialNo) {
        HashMap map = new HashMap();
        map.put("serial_no", serialNo);
        // cost is sent as its decimal string.
        map.put("cost", "" + cost);
        // The answer is time, cost and the last three characters of serialNo joined by
        // underscores: time 3, cost 1200 and serialNo "AB12345" give "3_1200_345". A serialNo
        // shorter than 3 characters makes substring throw, and that exception is not caught.
        String answerContext = time + "_" + cost + "_" + serialNo.substring(serialNo.length() - 3, serialNo.length());
        try {
            // Encrypt returns lowercase hex; if it throws, the stack trace is printed and the map
            // is returned without an answer key, and if it returns null the answer value is null.
            map.put("answer", AESUtils.Encrypt("YOUR_16CHAR_KEY_", answerContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("is_supportIDMP", "True");
        return map;
    }

    /**
     * 查询图形验证码是否需要
     *
     * @return
     */
    public static HashMap getParamsForQueryDrapimgCode() {
        HashMap map = new HashMap();
        // The query sends only the support flag.
        map.put("is_supportIDMP", "True");
        return map;
    }

    //获取图片验证码
    public static final String GET_IMAGE_VERIFICATION = "getImgVerificationCode";

    //验证图片验证码
    public static final String CHECK_DRAPIMG_CODE = "checkDrapimgCode";

    //查询验证码
    public static final String QUERY_DRAPIMG_CODE = "queryDrapimgCode";
}
