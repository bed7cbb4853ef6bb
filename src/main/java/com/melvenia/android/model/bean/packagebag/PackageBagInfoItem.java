/*
 * Describes one package or product offered in the bag screen, with subscription, trial, quota,
 * price and renewal fields read from JSON. Three getters turn the 0/1 flags for subscribed, trial
 * and clickable into booleans.
 */
package com.melvenia.android.model.bean.packagebag;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Usage is split between total and residual. Renewal limits come from limitSubNum, plusNum,
 * renewBuy, isRenewFlag and isCanRenew, each a plain int code whose meaning is documented on the
 * field.
 */
public class PackageBagInfoItem {

    /**
     * isSubscribe（0为未订，1为已订）
     */
    @JsonProperty("isSubscribe")
    public int isSubscribe = 0;

    /**
     * isTrial为是否试读，0为不是，1为是；
     */
    @JsonProperty("isTrial")
    public int isTrial = 0;
    /**
     * 包的ID
     */
    @JsonProperty("productId")
    public String productId = "";
    /**
     * 包的NAME
     */
    @JsonProperty("productName")
    public String productName = "";
    /**
     * 包的描述
     */
    @JsonProperty("description")
    public String description = "";
    /**
     * 包的价格
     */
    @JsonProperty("productPrice")
    public String productPrice = "";
    /**
     * 总量
     */
    @JsonProperty("total")
    public int total = 0;
    /**
     * 已用量
     */
    @JsonProperty("residual")
    public int residual = 0;
    /**
     * 商品类型
     */
    @JsonProperty("productType")
    public int productType = 0;

    /**
     * 0表示不可以点击，1表示可以分享订购摇红包
     */
    @JsonProperty("available")
    public int canClick = 1;
    /**
     * 提示文本
     */
    @JsonProperty("tips")
    public String tips = "";

    /**
     * This reads the camel-case key shareInfo as a single string and defaults to empty.
     */
    @JsonProperty("shareInfo")
    public String shareInfo = "";

    /**
     * 是否选中套餐
     */
    public boolean flag = false;
    
    /**
     * 荷包购买纯网页地址
     */
    @JsonProperty("wapurl")
    public String wapUrl = "";
    
    /**
     * 按钮文案
     */
    @JsonProperty("btntext")
    public String btnText = "";
    
    /** 续费订购时的限制订购量的阈值 */
    @JsonProperty("limitSubNum")
    public int limitSubNum = 0;
    
    /** 已订购漫画的首次订购量 */
    @JsonProperty("plusNum")
    public int plusNum = 0;
    
    /** 0：可购买 1：不可购买 */
    @JsonProperty("renewBuy")
    public int renewBuy = 0;
    
    /** 0：初次订购 2：续购漫画套餐包 */
    @JsonProperty("isRenewFlag")
    public int isRenewFlag = 0;
    
    /** 0：可以购买/订阅 1：不可购买/订阅 */
    @JsonProperty("isCanRenew")
    public int isCanRenew = 0;
    
    
    /**
     * Only exactly 1 means subscribed. The default 0 and any other value give false.
     */
    public boolean getIsSubscribe() {
	return isSubscribe == 1;
    }
    
    /**
     * Only exactly 1 means a trial.
     */
    public boolean getIsTrial() {
	return isTrial == 1;
    }
    
    /**
     * This reads the available key. Its default is 1, not 0, so an item whose JSON lacks available
     * counts as clickable, while 0 disables it.
     */
    public boolean getIsCanClick() {
	return canClick == 1;
    }

}
