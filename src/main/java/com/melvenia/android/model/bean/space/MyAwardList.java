/*
 * Prize list reply with a month-end notice string and an address list that has no JSON mapping.
 */
package com.melvenia.android.model.bean.space;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseListBean;

import java.util.ArrayList;

/**
 * 类的用途:  我的奖品 列表的实体
 */
public class MyAwardList extends BaseListBean<MyAwardInfo> {

    @JsonProperty("tips")
    public String monthEndTip ;//月末通告
    public ArrayList<MyAddrInfo> myAddrInfoList;//兑换实体奖品的领取地址



}
