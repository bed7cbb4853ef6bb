package com.melvenia.android.model.bean.purchase;

import codec.json.bind.annotation.JsonField;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import java.util.ArrayList;

/**
 * Both lists start null, and stay null when the key is absent.
 */
public class PersonOrder extends BaseBean {

    /**
     * 商品列表
     */
    @JsonField(name = "list")
    public ArrayList<PersonOrderInfo> list = null;

    /**
     * 套餐列表
     */
    @JsonField(name = "package_list")
    public ArrayList<PersonOrderInfo> packageList = null;
    /**
     * 商品h5介绍链接
     */
    @JsonField(name = "product_html")
    public String productHtml = "";

    /**
     * 做红包活动URL
     */
    @JsonField(name = "hongbao_info")
    public String hongbaoInfo = "";

}
