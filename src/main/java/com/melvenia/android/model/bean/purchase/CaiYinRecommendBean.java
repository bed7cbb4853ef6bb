package com.melvenia.android.model.bean.purchase;

import codec.json.bind.annotation.JsonField;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * [ { "productId": "2", "productName": "测试杂志", "description":
 * "共有3期", "productPrice": "2 / 期", "productType": 3, "shareInfo":
 * "...", "tips": "", "isOrder": 0 } ]
 */
public class CaiYinRecommendBean extends BaseBean {

    /**
     * The isOrder key in the sample above has no field here. Every field starts null or 0 when its
     * key is absent.
     */
    @JsonField(name = "productId")
    public String productId;
    @JsonField(name = "productName")
    public String productName;
    @JsonField(name = "description")
    public String description;
    @JsonField(name = "productPrice")
    public String productPrice;
    @JsonField(name = "productType")
    public int productType;
    @JsonField(name = "shareInfo")
    public String shareInfo;
    @JsonField(name = "tips")
    public String tips;
}
