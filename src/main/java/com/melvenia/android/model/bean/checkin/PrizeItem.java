package com.melvenia.android.model.bean.checkin;

import org.codehaus.jackson.annotate.JsonProperty;

/** 获奖信息 */
public class PrizeItem {
    /** 中奖人号码 */
    @JsonProperty("win_num")
    public String winNum = "";

    /** 所得奖品 */
    @JsonProperty("prize")
    public String prize = "";
}
