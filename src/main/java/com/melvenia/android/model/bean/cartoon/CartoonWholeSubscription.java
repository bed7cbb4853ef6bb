/*
 * Reports whether a whole work is subscribed, plus a price hint. The flag starts at 0 and the hint
 * starts empty.
 */
package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * 作品整本订阅的Info
 * <p>
 * // 是否整本订阅
 * "is_whole_ordered": 1,
 * // 订阅费用提示
 * "product_price_desc": "您已经订阅整本"
 */
public class CartoonWholeSubscription extends BaseBean {

    /**
     * 是否整本订阅 0 未订阅 1 已经订阅
     */
    @JsonProperty("is_whole_ordered")
    public int wholeOrdered;

    /**
     * 订阅费用提示
     */
    @JsonProperty("product_price_desc")
    public String productPriceDesc;

    public CartoonWholeSubscription() {
        super();
        wholeOrdered = 0;
        productPriceDesc = "";
    }

    /**
     * Only the value 1 counts as subscribed; 0 or any other number reads as not subscribed.
     */
    public boolean isWholeOrdered() {
        return this.wholeOrdered == 1;
    }
}
