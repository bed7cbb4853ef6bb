package com.melvenia.android.model.bean;

import common.json.annotation.field.JsonField;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * Field names differ from their keys, for example user_id fills account and avatar fills
 * user_thum_url. Rename the fields freely, but keep the keys.
 */
public class MyQrBean extends BaseBean {

    @JsonField(name = "sQRCodeUrl")
    public String sQRCodeUrl = "";

    /**
     * 账号
     */
    @JsonField(name = "user_id")
    public String account = "";

    /**
     * 账号类型
     */
    @JsonField(name = "user_type")
    public int accountType = -1;

    /**
     * 昵称
     */
    @JsonField(name = "nick_name")
    public String nickName = "";

    /**
     * 性别
     */
    @JsonField(name = "sex")
    public String sex = "";

    /**
     * 号码
     */
    @JsonField(name = "mobile")
    public String mobileNum = "";

    /**
     * 邮箱
     */
    @JsonField(name = "email")
    public String email = "";

    /**
     * 签名
     */
    @JsonField(name = "signature")
    public String signature = "";

    /**
     * 头像
     */
    @JsonField(name = "avatar")
    public String user_thum_url = "";
}
