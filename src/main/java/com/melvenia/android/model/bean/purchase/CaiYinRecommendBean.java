/*
 * Holds one recommended product read from JSON shaped like the sample above. None of the fields
 * has a default, so absent strings stay null and productType stays 0.
 */
package com.melvenia.android.model.bean.purchase;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * [ { "productId": "2", "productName": "测试杂志", "description":
 * "共有3期", "productPrice": "2 / 期", "productType": 3, "shareInfo":
 * "...", "tips": "", "isOrder": 0 } ]
 */
public class CaiYinRecommendBean extends BaseBean {

    @JsonProperty("productId")
    public String productId;
    @JsonProperty("productName")
    public String productName;
    @JsonProperty("description")
    public String description;
    @JsonProperty("productPrice")
    public String productPrice;
    @JsonProperty("productType")
    public int productType;
    @JsonProperty("shareInfo")
    public String shareInfo;
    @JsonProperty("tips")
    public String tips;
}
