package com.melvenia.android.model.bean.packagebag;

import codec.json.bind.annotation.JsonField;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import java.util.ArrayList;

/**
 * 荷包返回参数处理类
 */
public class PackageBagInfo extends BaseBean {

    /**
     * 可订购的套餐列表
     */
    @JsonField(name = "list")
    public ArrayList<PackageBagInfoItem> list;

    /**
     * 可购买商品的列表
     */
    @JsonField(name = "extlist")
    public ArrayList<PackageBagInfoItem> extlist;

}
