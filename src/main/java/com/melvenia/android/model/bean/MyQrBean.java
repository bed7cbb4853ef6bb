/*
 * User profile and QR code response bean in which several JSON keys map to renamed fields, such as
 * user_id to account and avatar to user_thum_url. accountType stays -1 and the strings stay empty
 * when their keys are missing.
 */
package com.melvenia.android.model.bean;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

public class MyQrBean extends BaseBean {

    @JsonProperty("sQRCodeUrl")
    public String sQRCodeUrl = "";

    /**
     * 账号
     */
    @JsonProperty("user_id")
    public String account = "";

    /**
     * 账号类型
     */
    @JsonProperty("user_type")
    public int accountType = -1;

    /**
     * 昵称
     */
    @JsonProperty("nick_name")
    public String nickName = "";

    /**
     * 性别
     */
    @JsonProperty("sex")
    public String sex = "";

    /**
     * 号码
     */
    @JsonProperty("mobile")
    public String mobileNum = "";

    /**
     * 邮箱
     */
    @JsonProperty("email")
    public String email = "";

    /**
     * 签名
     */
    @JsonProperty("signature")
    public String signature = "";

    /**
     * 头像
     */
    @JsonProperty("avatar")
    public String user_thum_url = "";
}
