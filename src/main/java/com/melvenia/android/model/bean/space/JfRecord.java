/*
 * One points or coin usage entry parsed from JSON; every field is a raw string.
 */
package com.melvenia.android.model.bean.space;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * @Description:积分消耗纪录
 */
public class JfRecord extends BaseBean {

    public  @JsonProperty("num")   String costNum	   ;//	消耗(积分)金币数
    public  @JsonProperty("type")  String  CostType	   ;//	消耗类型
    public  @JsonProperty("date")  String  jfRecordTime	;//	时间
    public  @JsonProperty("recharge_date")  String  date	;//	发放时间

}
