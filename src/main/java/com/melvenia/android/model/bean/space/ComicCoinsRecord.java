/*
 * Plain JSON row for one coin record; all six values arrive as strings, so callers do any parsing
 * of amounts or dates.
 */
package com.melvenia.android.model.bean.space;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 类的用途:  格子币记录 实体类
 */
public class ComicCoinsRecord {

    public  @JsonProperty("num")          String  costNum	   ;//	消耗格子币数
    public  @JsonProperty("type")         String  CostType	   ;//	消耗类型
    public  @JsonProperty("date")         String  jfRecordTime	;//	时间
    /**
     * Distinct from jfRecordTime: this maps "recharge_date" and the other maps "date".
     */
    public  @JsonProperty("recharge_date")String  date	;//	发放时间
    public  @JsonProperty("effective_date")String  effectiveDate	;//	生效时间
    public  @JsonProperty("deadline")     String  deadLine	;//	截止时间


}
