/*
 * Wraps a work's external info object from the info key. The field is null when the response has
 * none.
 */
package com.melvenia.android.model.bean.cartoon;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 描述：作品的外部信息（作品在合作方的播放/阅读地址）
 */
public class CartoonExternalBean extends BaseBean {

    @JsonProperty(value = "info")
    public CartoonExternalInfo info;

    public CartoonExternalBean() {
        super();
    }
}
