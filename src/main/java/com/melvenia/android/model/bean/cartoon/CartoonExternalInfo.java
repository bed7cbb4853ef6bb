package com.melvenia.android.model.bean.cartoon;

import json.annotation.JsonField;

/**
 * 用于showDetailActivity外部调用时参数
 */
public class CartoonExternalInfo extends CartoonBaseInfo{
    /**
     * These fields hide the parent fields that share their JSON names. Parent methods such as
     * isFlower() and isWholeOrdered() read the parent's fields, not these.
     */
    @JsonField(name = "is_flower")
    public int isFlower = 0;
    @JsonField(name = "flowers")
    public int flowers = 0;
    @JsonField(name = "is_egg")
    public int isEgg = 0;
    @JsonField(name = "eggs")
    public int eggs = 0;
    @JsonField(name = "is_subscribe")
    public int isSubscribe = 0;
    @JsonField(name = "is_favor")
    public int isFavor = 0;
    /**
     * 是否支持整部预定:0 不支持；1 支持
     */
    @JsonField(name = "is_support_whole_order")
    public int supportWholeOrder = 0;

    /**
     * 是否已整部预定:0 未预定；1 已预定
     */
    @JsonField(name = "is_whole_ordered")
    public int wholeOrdered = 0;
    /**
     * 订购ID，用于生成订购单 如果没有则为 0
     */
    @JsonField(name = "whole_order_id")
    public String wholeOrderId = "0";
    @JsonField(name = "product_price_desc")
    public String productPriceDesc = "";
    @JsonField(name = "product_money")
    public String productMoney = "";
}
