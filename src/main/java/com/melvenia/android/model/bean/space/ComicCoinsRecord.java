package com.melvenia.android.model.bean.space;

import lib.json.bind.annotation.JsonField;

/**
 * 类的用途:  格子币记录 实体类
 */
public class ComicCoinsRecord {

    public  @JsonField(key = "num")          String  costNum	   ;//	消耗格子币数
    public  @JsonField(key = "type")         String  CostType	   ;//	消耗类型
    /**
     * Key "date" fills jfRecordTime while "recharge_date" fills the field named date; all values
     * stay unparsed text.
     */
    public  @JsonField(key = "date")         String  jfRecordTime	;//	时间
    public  @JsonField(key = "recharge_date")String  date	;//	发放时间
    public  @JsonField(key = "effective_date")String  effectiveDate	;//	生效时间
    public  @JsonField(key = "deadline")     String  deadLine	;//	截止时间


}
