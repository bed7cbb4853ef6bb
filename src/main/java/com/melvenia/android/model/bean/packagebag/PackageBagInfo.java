package com.melvenia.android.model.bean.packagebag;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import java.util.ArrayList;

/**
 * 荷包返回参数处理类
 */
public class PackageBagInfo extends BaseBean {

    /**
     * 可订购的套餐列表
     */
    @JsonProperty("list")
    public ArrayList<PackageBagInfoItem> list;

    /**
     * 可购买商品的列表
     */
    @JsonProperty("extlist")
    public ArrayList<PackageBagInfoItem> extlist;

}
