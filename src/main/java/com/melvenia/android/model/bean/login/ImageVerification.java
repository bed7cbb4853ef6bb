/*
 * Carries an image captcha from the server (the expected code, the image data and a need flag) and
 * checks user input against it. Callers test isNeedVerfy first, then isAvailable, then verify.
 * verify reads val directly, which isAvailable has confirmed is non-empty.
 */
package com.melvenia.android.model.bean.login;

import android.text.TextUtils;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import java.io.Serializable;

public class ImageVerification extends BaseBean implements Serializable{


    /**
     * 图形验证码序列化
     */
    private static final long serialVersionUID = 5257514863870381472L;

    /**
     * 验证码的值
     */
    @JsonProperty("vcode")
    public String val;

    /**
     * 是否需要验证
     */
    @JsonProperty("is_need")
    public String isNeed;
    /**
     * 验证码图片
     */
    @JsonProperty("vimg")
    public String img;

    /**
     * 错误提示类型
     */
    @JsonProperty("tips_type")
    public String tipsType;

    /**
     * 判断是否为需要验证码
     */
    public boolean isNeedVerfy() {
        // A null or empty flag counts as no verification needed.
        if (TextUtils.isEmpty(isNeed)) {
            return false;
        } else {
            // Only the exact string "1" requires verification; "0", "true" or " 1" do not.
            return "1".equals(isNeed);
        }
    }

    /**
     * 验证值和bitmapbase64值是否合法
     */
    public boolean isAvailable() {
        // Both the code and the image must be non-empty. If either is null or empty, the captcha
        // cannot be shown or checked.
        return TextUtils.isEmpty(val) || TextUtils.isEmpty(img) ? false : true;
    }

    /**
     * 验证图形验证码，不区分大小写
     *
     * @param verfyCode 用户输入的验证码
     */
    public boolean verify(String verfyCode) {
        // Empty input fails at once. Otherwise both sides are lower-cased before comparing, so
        // input "AB3X" matches a val of "aB3x".
        return TextUtils.isEmpty(verfyCode) || !val.toLowerCase().equals(verfyCode.toLowerCase()) ? false : true;
    }
}
