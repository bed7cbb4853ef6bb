package com.melvenia.android.model.bean.space;

import lib.json.bind.annotation.JsonField;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * @Description:积分消耗纪录
 */
public class JfRecord extends BaseBean {

    public  @JsonField(key = "num")   String costNum	   ;//	消耗(积分)金币数
    public  @JsonField(key = "type")  String  CostType	   ;//	消耗类型
    /**
     * Same mapping as ComicCoinsRecord: "date" fills jfRecordTime, "recharge_date" fills date.
     */
    public  @JsonField(key = "date")  String  jfRecordTime	;//	时间
    public  @JsonField(key = "recharge_date")  String  date	;//	发放时间

}
