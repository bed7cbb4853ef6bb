/*
 * Check-in result with red-envelope fields bound from JSON. Any field absent from the response
 * keeps its initial empty or zero value.
 */
package com.melvenia.android.model.bean.checkin;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

public class CheckinResultForSendRed extends BaseBean {
    private static final long serialVersionUID = 1281756763809930209L;

    @JsonProperty("package_type")
    public String packageType = "";

    /**
     * True only when has_red is 1, so an absent key reads as false.
     */
    public boolean hasRed() {
        return hasRed == 1;
    }

    @JsonProperty("has_red")
    public int hasRed = 0;

    @JsonProperty("handsel_mb_msg")
    public String handselManBiMsg = "";

}
