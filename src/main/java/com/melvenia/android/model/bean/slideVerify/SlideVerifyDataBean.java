/*
 * Server reply for a slide captcha: the image URLs to draw, the Y position of the piece, and the
 * serial number that later requests send back. It is Serializable, so it can be passed between
 * Android components.
 */
package com.melvenia.android.model.bean.slideVerify;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import java.io.Serializable;

/**
 * 类的用途: 滑动获取验证码 的bean实体类型
 */
public class SlideVerifyDataBean extends BaseBean implements Serializable {

    /**
     * Fixed serial version so stored or passed instances still match this class.
     */
    private static final long serialVersionUID = 5257514863870381472L;

    @JsonProperty("block_img_url")
    public String blockImgUrl;//背景图图片地址
    @JsonProperty("src_img_url")
    public String srcImgUrl;//阴影图片地址
    @JsonProperty("serial_no")
    public String serial_no;//序列号 用于登录/免密支付/注册/发送短信
    @JsonProperty("bug_img_url")
    public String bugImgUrl;//阴影，Y坐标相同的图
    @JsonProperty("y_coordinate")
    public int y;// y 坐标

    /**
     * Kept as the raw string from the server; nothing here turns it into a flag.
     */
    @JsonProperty("is_need")
    public String isNeed;

    @JsonProperty("tips_type")
    public String tipsType; //# 提示类型：1 滑动正确  2 滑动错误

}
