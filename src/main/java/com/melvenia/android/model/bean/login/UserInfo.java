/*
 * Holds the logged-in user's profile and session data as bound from JSON, and answers account-type
 * and binding questions from it. Most checks compare accountType, as returned by getUserType,
 * against the USER_ constants. Others test whether mobileNum, bindingMobile or email are empty.
 * getPayMobile and getUserOrBindingMobile pick a number with PhoneValidator, and isEffectiveLogin
 * builds on getPayMobile. Being Serializable, it carries every non-transient field, loginTime
 * included, through Java serialization.
 */
package com.melvenia.android.model.bean.login;

import android.text.TextUtils;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.common.util.PhoneValidator;

import java.io.Serializable;

/**
 * 登陆数据解析
 */
public class UserInfo implements Serializable {
    /**咪咕用户*/
    public static final int MIGU_USER = 0;

    /**集团用户*/
    public static final int GROUP_USER = 1;

    /**email登陆*/
    public static final int USER_EMAIL = 1;

    /**
     * 手机登陆
     */
    public static final int USER_PHONE = 0;

    /**
     * USER_INVALID matches the -1 default of accountType, the value it holds until account_type is
     * bound.
     */
    public static final int USER_INVALID = -1;
    public static final int USER_OTHER = 99;

    /**
     * 第三方登陆类型
     * QQ(11),微信(13),新浪微博(12)
     */
    public static final int USER_QQ = 11;
    /**
     * isSinaWeiboLogin and isWeChatLogin test these values. Together with isQQLogin they make up
     * isThirdLogin, and USER_VIRTUAL is not part of that set.
     */
    public static final int USER_SINA_WEIBO = 12;
    public static final int USER_WEIXIN = 13;
    // 虚拟用户类型
    public static final int USER_VIRTUAL = 14;

    private static final long serialVersionUID = 1L;

    public UserInfo() {
    }

    /**
     * This accessor pair reads and writes the private userTime field, which Jackson fills from
     * user_time.
     */
    public String getUser_time() {
        return userTime;
    }

    public void setUser_time(String userTime) {
        this.userTime = userTime;
    }

    /** 用户ID */
    public String userId = "";

    /** 三方登录ID */
    public String thirdPartyId = "";

    /**手机号*/
    @JsonProperty("mobile_num")
    public String mobileNum = "";

    /**绑定的手机号码*/
    @JsonProperty("binding_mobile")
    public String bindingMobile = "";

    @JsonProperty("nick_name")
    public String nick_name = "";

    @JsonProperty("sex")
    public String sex = "";

    @JsonProperty("constellation")
    public String constellation = "";  //星座

    @JsonProperty("signature")
    public String signature = "";  //签名

    @JsonProperty("email")
    public String email = "";  //email

    @JsonProperty("city")
    public String city = ""; //城市

    @JsonProperty("user_thum_url")
    public String user_thum_url = "";

    @JsonProperty("birthday")
    public String birthday = ""; //生日

    ///////////////自动登陆用的数据/////////////////

    /**
     * 加密的密码
     */
    @JsonProperty("encry_password")
    public String encry_password = "";


    /**
     * Unannotated and starts at 0; no method in this class sets it.
     */
    public long timeStamp = 0;

    /**
     * loginTime comes from the clock when the object is built and has no setter. For a
     * Jackson-built instance it records creation time, and Java deserialization keeps the stored
     * value instead.
     */
    public long getLoginTime() {
        return loginTime;
    }

    // 此时间为登录时间
    private long loginTime = System.currentTimeMillis();

    @JsonProperty("user_time")
    private String userTime = "";

    @JsonProperty("user_passwd")
    public String user_password = "";

    /**
     * 登陆类型0-手机号码登陆，1-email登陆
     */
    @JsonProperty("account_type")
    public int accountType = -1;

    public String str = "";

    /**
     * 省份ID
     */
    @JsonProperty("province_id")
    public String provinceId = "";

    /**
     * 省份名称
     */
    @JsonProperty("province_name")
    public String provinceName = "";

    /**
     * 此参数当 账户 未绑定具体手机号时，表示绑定规则 1- 省内绑定，2- 全国绑定
     */
    @JsonProperty("binding_rule")
    public String binding_rule = "";

    /**
     * 是否有流量包 1－有 0-无
     */
    @JsonProperty("has_flow_activity")
    public int hasTrafficPkg = 0;

    /**
     * session，在发送付费请求的时候，需要提供参数 session_id
     * 用户登陆后无需保存，每次对系统发送请求的时候传入给系统即可 登出必须清除
     */
    @JsonProperty("uSessionID")
    public String uSessionID = "";
    /**
     * 是否关闭咪咕，字段不存在时为-1
     */
    @JsonProperty("disable_migu")
    public int disable_migu = -1;

    /**
     * Has no initializer, so a missing key leaves it 0.
     */
    @JsonProperty("is_vip")
    public int is_vip;

    @JsonProperty("upgrade_msg")
    public String upgrade_msg = "";

    @JsonProperty("experience_info")
    public String experience_info = "";

    @JsonProperty("is_experience")
    public String is_experience = "";
    
    /**
     * Defaults to "1", so isOpenBind returns true unless the JSON supplies another value.
     */
    @JsonProperty("is_open_bind")
    private String openBindFlag = "1";

    /**
     * Returns accountType unchanged, which is -1 until bound.
     */
    public int getUserType() {
        return accountType;
    }

    /**
     * 获取用户的计费号码
     */
    public String getPayMobile() {
        // If mobileNum is a valid mobile number, that number is itself the billing number.
        if (PhoneValidator.isMobileNumber(mobileNum)) {
            return mobileNum;
        } else if (PhoneValidator.isEmail(mobileNum)) {
            // For an email login the bound phone is billed. This can be empty when nothing is
            // bound.
            return bindingMobile;
        } else {
            // When mobileNum is neither a phone number nor an email, including when it is empty,
            // there is no billing number.
            return "";
        }
    }

    public boolean isEmailUser() {

        if (getUserType() == USER_EMAIL) {
            return true;
        } else
            return false;
    }
    
    public boolean isVirtualUser() {

        if (getUserType() == USER_VIRTUAL) {
            return true;
        } else
            return false;
    }

    /**
     * 是否email用户且没有绑定手机号
     */
    public boolean isEmailUserWithOutBinding() {
        // True for an email account whose bindingMobile is null or empty.
        return getUserType() == USER_EMAIL && !haveMobileBindinged();

    }

    /**
     * @function : 手机用户并且没有绑定邮箱
     */
    public boolean isMobileUserWithOutBindingEmail() {
        // True for a phone account whose email is null or empty.
        return getUserType() == USER_PHONE && !haveEmailBindinged();
    }

    public boolean haveMobileBindinged() {
        // TextUtils.isEmpty treats null and "" alike, so either one counts as not bound.
        if (TextUtils.isEmpty(bindingMobile)) {
            return false;
        } else {
            return true;
        }
    }

    public boolean haveEmailBindinged() {
        if (TextUtils.isEmpty(email)) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isPhoneUser() {
        if (getUserType() == USER_PHONE) {
            return true;
        } else
            return false;
    }

	public boolean isOpenBind(){
		return openBindFlag.equals("1");
	}

    /**
     * 管家是否关闭咪咕
     *
     * @return 用户是否关闭咪咕
     */
    public int isMiGuDisable() {
        // Any value other than 0 or 1 maps to -1, including the -1 default for a missing key. For
        // example, disable_migu of 5 returns -1.
        int isMFlag = -1;

        switch (disable_migu) {
            case 0:
                isMFlag = 0;
                break;
            case 1:
                isMFlag = 1;
                break;

            default:
                break;
        }

        return isMFlag;
    }

    /**
     * @function :获取手机用户或者绑定手机用户的号码
     */
    public String getUserOrBindingMobile() {
        // Unlike getPayMobile, this never substitutes "". It falls back to mobileNum, so an email
        // user with no binding gets the email address back.
        if (PhoneValidator.isMobileNumber(mobileNum)) {
            return mobileNum;
        } else if (PhoneValidator.isEmail(mobileNum)) {
            if (!TextUtils.isEmpty(bindingMobile)) {
                return bindingMobile;
            } else {
                return mobileNum;
            }
        } else {
            return mobileNum;
        }
    }

    public boolean isUserLogin() {
        // Here, logged in means only that mobileNum is non-empty; accountType is not consulted.
        return !TextUtils.isEmpty(mobileNum);
    }

    public boolean isQQLogin() {
        return getUserType() == USER_QQ;
    }

    public boolean isSinaWeiboLogin() {
        return getUserType() == USER_SINA_WEIBO;
    }

    public boolean isWeChatLogin() {
        return getUserType() == USER_WEIXIN;
    }

    public boolean isThirdLogin() {
        // A virtual user (14) does not count as a third-party login.
        return isQQLogin() || isSinaWeiboLogin() || isWeChatLogin();
    }
    
    public boolean isEffectiveLogin() {
    	// True only when getPayMobile finds a billable number. For example, an email account with
    	// an empty bindingMobile returns false.
    	return !TextUtils.isEmpty(getPayMobile());
    }
    public boolean hasTrafficPkg(){
        // Only 1 means the user has a traffic package; 0 and any other value mean none.
        return hasTrafficPkg == 1;
    }


}
