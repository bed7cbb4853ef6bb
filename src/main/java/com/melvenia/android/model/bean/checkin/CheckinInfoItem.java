package com.melvenia.android.model.bean.checkin;

import org.codehaus.jackson.annotate.JsonProperty;

/** 签到详情 */
public class CheckinInfoItem {

    /** 签到时间 */
    @JsonProperty("checkin_date")
    public String checkindate = "";

    /** 签到状态 */
    @JsonProperty("checkin_status")
    public int checkinStatus = -1;
}
