/*
 * Login reply mapped from server JSON: account identifiers, binding state, session tokens and hint
 * texts. The account-type predicates read the int accountType through getUserType. setUserName
 * fills phoneNum and derives the separate userType enum from the string's format. The payment
 * helpers pick a mobile number from phoneNum or bindingMobile.
 */
package com.melvenia.loginlib.loginsdk.bean;

import android.text.TextUtils;

import com.melvenia.loginlib.loginsdk.util.RegisterUtil;
import com.melvenia.loginlib.loginsdk.util.Utils;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 服务器返回的代码
 * </p>
 *
 */
public class LoginBean extends BaseBean {

    public static final int MIGU_USER = 0;//咪咕账号
    public static final int GROUP_USER = 1;//集团客户

    /**
     * accountType starts at USER_INVALID, so isPhoneUser, isEmailUser and isVirtualUser all return
     * false until account_type arrives.
     */
    public static final int USER_INVALID = -1;//无效的账号类型
    public static final int USER_PHONE = 0;//手机账号
    public static final int USER_EMAIL = 1;//邮箱账号
    public static final int USER_VIRTUAL = 14;//虚拟账号

    /**
     * 错误类型,注意不是 resCode.<p>
     * -2登录取消,2 SSO错误
     */
    @JsonProperty(value = "error_type")
    public int errorType;

    /**
     * 手机号码
     */
    @JsonProperty(value = "mobile_num")
    public String phoneNum = "";

    /**
     * 绑定手机
     */
    @JsonProperty(value = "binding_mobile")
    public String bindingMobile = "";

    /**
     * SSO加密后的密码
     */
    @JsonProperty(value = "encry_password")
    public String encryPassword = "";

    /**
     * 账号
     */
    @JsonProperty(value = "account")
    public String account = "";

    /**
     * 匿名UID
     */
    @JsonProperty(value = "anonymous_id")
    public String AnonymousId = "";

    /**
     * 省份ID
     */
    @JsonProperty(value = "province_id")
    public String provinceId = "";

    /**
     * 省份名字
     */
    @JsonProperty(value = "province_name")
    public String provinceName = "";

    /**
     * ticket
     */
    @JsonProperty(value = "ticket")
    public String ticket = "";

    /**
     * 错误码
     */
    @JsonProperty(value = "error_code")
    public String errorCode = "";

    /**
     * 显示信息
     */
    @JsonProperty(value = "show_info")
    public String showMsg = "";

    /**
     * 奖励提示
     */
    @JsonProperty(value = "award_hint")
    public String awardHint = "";

    /**
     * 积分提示
     */
    @JsonProperty(value = "jf_hint")
    public String jfHint = "";

    /**
     * 蜜币提示
     */
    @JsonProperty(value = "mb_hint")
    public String mbHint = "";

    /**
     * 账号类型.<p>
     * USER_PHONE | USER_EMAIL | USER_VIRTUAL | USER_INVALID
     */
    @JsonProperty(value = "account_type")
    public int accountType = -1;

    public UserType userType = UserType.NONE;

    public UserStatusEnum userStatusEnum = UserStatusEnum.None;

    /**
     * 用户密码
     */
    @JsonProperty(value = "user_passwd")
    public String user_password = "";

    @JsonProperty(value = "uSessionID")
    public String uSessionID = "";

    /**
     * Stores the name in phoneNum even when it matches neither format, and leaves userType
     * unchanged then; accountType is untouched, so the is*User checks do not follow this call.
     */
    public void setUserName(String phoneNum) {
        this.phoneNum = phoneNum;
        if (Utils.checkPhoneNumber(phoneNum)) {
            this.userType = UserType.MOBILE;
        } else if (Utils.checkEmailAddress(phoneNum)) {
            this.userType = UserType.EMAIL;
        }
    }

    @JsonProperty(value = "disable_migu")
    public int disable_migu = -1;

    /**
     * Passes 0 and 1 through; any other value, including the default -1, gives -1 (for example 5
     * gives -1).
     */
    public int isMiGuDisable() {

        switch (disable_migu) {
            case 0:
                return 0;
            case 1:
                return 1;
        }
        return -1;
    }

    @JsonProperty(value = "email")
    public String email = "";

    @JsonProperty(value = "token")
    public String token = "";

    @JsonProperty(value = "tokenAccount")
    public String tokenAccount = "";

    public int loginType = -1;


    @JsonProperty(value = "binding_rule")
    public String binding_rule = "";

    /**
     * Reads errorType, not resCode; its default 0 makes both this check and isLoginCancel false.
     */
    public boolean isSsoError() {
        return errorType == 2;
    }

    public boolean isLoginCancel() {
        return errorType == -2;
    }

    public boolean isEmailUser() {

        return getUserType() == USER_EMAIL;
    }

    public boolean isVirtualUser() {

        return getUserType() == USER_VIRTUAL;
    }

    /**
     * True only for accountType 1 with an empty bindingMobile; TextUtils.isEmpty also treats null
     * as unbound.
     */
    public boolean isEmailUserWithOutBinding() {

        return getUserType() == USER_EMAIL && !haveMobileBindinged();
    }

    public boolean isMobileUserWithOutBindingEmail() {

        return getUserType() == USER_PHONE && !haveEmailBindinged();
    }

    public boolean haveMobileBindinged() {
        return !TextUtils.isEmpty(bindingMobile);
    }

    /**
     * Validates with RegisterUtil: a valid phone phoneNum is returned as is, an email phoneNum
     * yields bindingMobile, and anything else yields an empty string.
     */
    public String getPayMobile() {
        if (RegisterUtil.vaildPhoneNumber(phoneNum)) {
            return phoneNum;
        } else if (RegisterUtil.vaildEmailAddress(phoneNum)) {
            return bindingMobile;
        }
        return "";
    }

    public boolean haveEmailBindinged() {
        return !TextUtils.isEmpty(email);
    }

    public boolean isUserLogin() {
        return !TextUtils.isEmpty(phoneNum);
    }

    /**
     * Defaults to "1", so binding stays open when the reply lacks is_open_bind; isOpenBind calls
     * equals on it, so it must not become null.
     */
    @JsonProperty(value = "is_open_bind")
    private String is_open_bind = "1";//是否开放绑定功能,"1"为开放
    public boolean isPhoneUser() {
        return getUserType() == USER_PHONE;
    }

    public boolean isOpenBind() {
        return is_open_bind.equals("1");
    }

    public int getUserType() {
        return accountType;
    }

    /**
     * Prefers a non-empty bindingMobile, else phoneNum. For an email phoneNum with no binding this
     * returns the email, while getPayMobile returns an empty string.
     */
    public String getPayAccount() {
        return !TextUtils.isEmpty(bindingMobile) ? bindingMobile : phoneNum;
    }
}
