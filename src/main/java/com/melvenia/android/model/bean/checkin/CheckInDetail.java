/*
 * Holds the check-in detail returned by the server, bound from JSON by Jackson onto public fields
 * whose initial values stand whenever a key is absent. The fields are plain data, and isCheckIn is
 * the only logic.
 */
package com.melvenia.android.model.bean.checkin;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import java.io.Serializable;

public class CheckInDetail extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1774780523837990259L;

    @JsonProperty("banner_url")
    public String bannerUrl = "";

    @JsonProperty("banner_desc")
    public String bannerDesc = "";

    @JsonProperty("checkin_info")
    public String checkinInfo = "";

    @JsonProperty("month_checkin_info")
    public String monthCheckinInfo = "";

    /**
     * Starts at -1, so a response without this key reads as not checked in.
     */
    @JsonProperty("checkin_type")
    public int checkinType = -1;

    @JsonProperty("lottery_num")
    public int lotteryNum = 0;

    @JsonProperty("active_info_html")
    public String activeInfoHtml = "";

    @JsonProperty("first_checkin_time")
    public String firstCheckinTime = "";

    @JsonProperty("checkin_desc")
    public String checkinDesc = "";

    @JsonProperty("bq_mbnum")
    public String bqMbNum = "0";

    public boolean isCheckIn() {
        return checkinType == 1;
    }
}
