/*
 * Groups the user's ordered products and packages as PersonOrderInfo lists, with a product intro
 * page link and a red-packet campaign URL. Both lists start null, so callers must check them when
 * the keys are missing.
 */
package com.melvenia.android.model.bean.purchase;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import java.util.ArrayList;

public class PersonOrder extends BaseBean {

    /**
     * 商品列表
     */
    @JsonProperty("list")
    public ArrayList<PersonOrderInfo> list = null;

    /**
     * 套餐列表
     */
    @JsonProperty("package_list")
    public ArrayList<PersonOrderInfo> packageList = null;
    /**
     * 商品h5介绍链接
     */
    @JsonProperty("product_html")
    public String productHtml = "";

    /**
     * 做红包活动URL
     */
    @JsonProperty("hongbao_info")
    public String hongbaoInfo = "";

}
