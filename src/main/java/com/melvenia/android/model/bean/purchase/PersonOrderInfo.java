/*
 * Describes one ordered product or package. Private int flags are read from JSON and exposed as
 * booleans, and public fields carry the id, name, quotas, type and display texts.
 */
package com.melvenia.android.model.bean.purchase;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Public fields with no annotation, such as productId, name, count and expensedNum, are bound by
 * Jackson under their own field names.
 */
public class PersonOrderInfo {
    /**
     * 是否是组合包
     */
    @JsonProperty("isCombo")
    private int combo = 0;
    /**
     * 是否支持订阅
     */
    @JsonProperty("isSubscribe")
    private int subscribe = 0;
    /**
     * 是否支持退订
     */
    @JsonProperty("isUnsubscribe")
    private int unsubscribe = 0;
    /**
     * 商品ID
     */
    public String productId = "";
    /**
     * 商品名称
     */
    public String name = "";
    /**
     * 商品介绍
     */
    @JsonProperty("product_desc")
    public String productDesc = "";
    /**
     * 商品金额展示框
     */
    @JsonProperty("product_money")
    public String productMoney = "";
    /**
     * 数量-总额度
     */
    public int count = 0;
    /**
     * 已使用额度
     */
    public int expensedNum = 0;
    /**
     * 商品类型 0:杂志； 1:漫画
     */
    @JsonProperty("product_type")
    public int productType = 0;

    /**
     * 0时提示信息不显示，且不可点击；为1时提示信息显示，并且按钮可以点击
     */
    private int canClick = 0;

    /**
     * 按钮文案
     */
    @JsonProperty("button_text")
    public String buttonText = "";
    /**
     * 提示文案
     */
    @JsonProperty("show_text")
    public String showText = "";

    /**
     * 是否选中套餐
     */
    public boolean flag = false;

    public boolean isCombo() {
        return (combo == 1);
    }

    public boolean isSubscribe() {
        return (subscribe == 1);
    }

    public boolean isUnsubscribe() {
        return (unsubscribe == 1);
    }
    
    /**
     * canClick is private, has no JSON annotation and defaults to 0.
     */
    public boolean isCanClick() {
	return canClick == 1;
    }

}
