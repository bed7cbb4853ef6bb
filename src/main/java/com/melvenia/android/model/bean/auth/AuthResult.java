/*
 * The result of content authorization, bound from JSON: the real URL, the order flag and a product
 * id. The second constructor turns an OrderInfo from online play into the same shape.
 */
package com.melvenia.android.model.bean.auth;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 描述：内容鉴权的结果（鉴权通过后给出真实的下载/播放地址）
 */
public class AuthResult extends BaseBean {

    /** 真实地址 */
    @JsonProperty(value = "url")
    public String url = "";

    /** 是否已订购：1 已订购 */
    @JsonProperty(value = "is_order")
    public int isOrder = 0;

    @JsonProperty(value = "product_id")
    public String productId = "";

    public AuthResult() {
    }

    /**
     * 在线播放取到的订购信息就是鉴权结果：能用时为已订购，地址为播放地址
     */
    public AuthResult(com.melvenia.android.model.bean.purchase.OrderInfo orderInfo) {
        this.url = orderInfo.url;
        // isCanUse sets the order flag: 1 when the content is usable, otherwise 0.
        this.isOrder = orderInfo.isCanUse() ? 1 : 0;
        // The result code and message are copied so the outcome of the order lookup carries over.
        this.resCode = orderInfo.resCode;
        this.resMsg = orderInfo.resMsg;
    }
}
