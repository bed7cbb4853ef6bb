package com.melvenia.android.model.bean.packagebag;

import codec.json.bind.annotation.JsonField;

/**
 * One package or goods entry; the boolean getters below treat only 1 as true.
 */
public class PackageBagInfoItem {

    /**
     * isSubscribe（0为未订，1为已订）
     */
    @JsonField(name = "isSubscribe")
    public int isSubscribe = 0;

    /**
     * isTrial为是否试读，0为不是，1为是；
     */
    @JsonField(name = "isTrial")
    public int isTrial = 0;
    /**
     * 包的ID
     */
    @JsonField(name = "productId")
    public String productId = "";
    /**
     * 包的NAME
     */
    @JsonField(name = "productName")
    public String productName = "";
    /**
     * 包的描述
     */
    @JsonField(name = "description")
    public String description = "";
    /**
     * 包的价格
     */
    @JsonField(name = "productPrice")
    public String productPrice = "";
    /**
     * 总量
     */
    @JsonField(name = "total")
    public int total = 0;
    /**
     * 已用量
     */
    @JsonField(name = "residual")
    public int residual = 0;
    /**
     * 商品类型
     */
    @JsonField(name = "productType")
    public int productType = 0;

    /**
     * 0表示不可以点击，1表示可以分享订购摇红包
     */
    @JsonField(name = "available")
    public int canClick = 1;
    /**
     * 提示文本
     */
    @JsonField(name = "tips")
    public String tips = "";

    /**
     * Not documented; held as raw text and not parsed here.
     */
    @JsonField(name = "shareInfo")
    public String shareInfo = "";

    /**
     * 是否选中套餐
     */
    public boolean flag = false;
    
    /**
     * 荷包购买纯网页地址
     */
    @JsonField(name = "wapurl")
    public String wapUrl = "";
    
    /**
     * 按钮文案
     */
    @JsonField(name = "btntext")
    public String btnText = "";
    
    /** 续费订购时的限制订购量的阈值 */
    @JsonField(name = "limitSubNum")
    public int limitSubNum = 0;
    
    /** 已订购漫画的首次订购量 */
    @JsonField(name = "plusNum")
    public int plusNum = 0;
    
    /** 0：可购买 1：不可购买 */
    @JsonField(name = "renewBuy")
    public int renewBuy = 0;
    
    /** 0：初次订购 2：续购漫画套餐包 */
    @JsonField(name = "isRenewFlag")
    public int isRenewFlag = 0;
    
    /** 0：可以购买/订阅 1：不可购买/订阅 */
    @JsonField(name = "isCanRenew")
    public int isCanRenew = 0;
    
    
    public boolean getIsSubscribe() {
	return isSubscribe == 1;
    }
    
    public boolean getIsTrial() {
	return isTrial == 1;
    }
    
    /**
     * canClick is bound to "available" and starts at 1, so an entry without that key counts as
     * clickable. flag is local selection state and is not read from JSON.
     */
    public boolean getIsCanClick() {
	return canClick == 1;
    }

}
