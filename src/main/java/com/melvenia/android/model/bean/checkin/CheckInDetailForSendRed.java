/*
 * Extends the check-in detail with red-envelope, share and package fields. CheckinDialog casts its
 * detail result to this type and reads the inherited isCheckIn.
 */
package com.melvenia.android.model.bean.checkin;

import org.codehaus.jackson.annotate.JsonProperty;

import java.io.Serializable;

public class CheckInDetailForSendRed extends CheckInDetail implements Serializable {
    private static final long serialVersionUID = -1743067386402105228L;

    @JsonProperty("month_send_red_info")
    public String monthSendRedInfo = "";

    @JsonProperty("data_ticket_count")
    public int dataTicketCount = 0;

    @JsonProperty("has_red")
    public int hasRed = 0;

    @JsonProperty("share_title")
    public String shareTitle = "";

    @JsonProperty("share_text")
    public String shareText = "";

    @JsonProperty("wap_url")
    public String wapUrl = "";

    @JsonProperty("opus_url")
    public String opusUrl = "";

    @JsonProperty("package_type")
    public String packageType = "";

    /**
     * True only for 1, so the default 0 used when has_red is absent, and any other value, read as
     * false.
     */
    public boolean hasRed() {
        return hasRed == 1;
    }
}
