/*
 * Result of the check-in made from CheckinDialog, bound from JSON. For phone users, the three
 * photo URLs and checkinCount feed the success toast; for other users, handselManBiMsg is shown if
 * non-empty.
 */
package com.melvenia.android.model.bean.checkin;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

public class CheckinResultForNewYear extends BaseBean {
    private static final long serialVersionUID = 128175676380996509L;

    @JsonProperty("handsel_mb_msg")
    public String handselManBiMsg = "";

    @JsonProperty("checkin_msg")
    public String checkinMsg = "";

    @JsonProperty("checkin_success_photo")
    public String checkinSuccUrl = "";

    @JsonProperty("checkin_red_photo")
    public String checkinLogoUrl = "";

    @JsonProperty("checkin_msg_photo")
    public String checkinMsgUrl = "";

    @JsonProperty("checkin_count")
    public int checkinCount = 0;
}
