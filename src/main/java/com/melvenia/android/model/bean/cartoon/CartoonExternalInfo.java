/*
 * Parameters for an external detail launch, redeclaring several CartoonBaseInfo keys as plain
 * fields. Fields that share a name with the parent, such as supportWholeOrder and wholeOrdered,
 * hide the parent's fields. Inherited helpers like isWholeOrdered therefore read the parent
 * copies.
 */
package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 用于showDetailActivity外部调用时参数
 */
public class CartoonExternalInfo extends CartoonBaseInfo{
    @JsonProperty("is_flower")
    public int isFlower = 0;
    @JsonProperty("flowers")
    public int flowers = 0;
    @JsonProperty("is_egg")
    public int isEgg = 0;
    @JsonProperty("eggs")
    public int eggs = 0;
    @JsonProperty("is_subscribe")
    public int isSubscribe = 0;
    @JsonProperty("is_favor")
    public int isFavor = 0;
    /**
     * 是否支持整部预定:0 不支持；1 支持
     */
    @JsonProperty("is_support_whole_order")
    public int supportWholeOrder = 0;

    /**
     * 是否已整部预定:0 未预定；1 已预定
     */
    @JsonProperty("is_whole_ordered")
    public int wholeOrdered = 0;
    /**
     * 订购ID，用于生成订购单 如果没有则为 0
     */
    @JsonProperty("whole_order_id")
    public String wholeOrderId = "0";
    @JsonProperty("product_price_desc")
    public String productPriceDesc = "";
    @JsonProperty("product_money")
    public String productMoney = "";
}
