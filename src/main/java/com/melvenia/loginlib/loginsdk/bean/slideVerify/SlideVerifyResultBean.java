/*
 * Carries a slide-verification result: a single int type field, which Jackson reads from the JSON
 * key "type", on top of whatever BaseBean supplies.
 */
package com.melvenia.loginlib.loginsdk.bean.slideVerify;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc:滑块验证结果bean
 */
public class SlideVerifyResultBean extends BaseBean implements Serializable {

    @JsonProperty("type")
    public int type;
}
