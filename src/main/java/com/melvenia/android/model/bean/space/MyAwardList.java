package com.melvenia.android.model.bean.space;

import lib.json.bind.annotation.JsonField;

import com.melvenia.loginlib.loginsdk.bean.BaseListBean;

import java.util.ArrayList;

/**
 * 类的用途:  我的奖品 列表的实体
 */
public class MyAwardList extends BaseListBean<MyAwardInfo> {

    @JsonField(key="tips")
    public String monthEndTip ;//月末通告
    /**
     * Has no JsonField, so it stays null until code sets it.
     */
    public ArrayList<MyAddrInfo> myAddrInfoList;//兑换实体奖品的领取地址



}
