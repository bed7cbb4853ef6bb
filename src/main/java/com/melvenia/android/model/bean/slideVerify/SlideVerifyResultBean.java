/*
 * Result of checking a slide captcha, with the server's integer "type".
 */
package com.melvenia.android.model.bean.slideVerify;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import java.io.Serializable;

/**
 * 类的用途: 滑动获取验证码 的结果bean实体类型
 */
public class SlideVerifyResultBean extends BaseBean implements Serializable {

    @JsonProperty("type")
    public int type;
}
