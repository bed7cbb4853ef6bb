/*
 * Share data for check-in. It extends ShareInfo with the automatic and click tips read from JSON,
 * plus a shareTip field that has no JSON property annotation.
 */
package com.melvenia.android.model.bean.checkin;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.android.model.bean.ShareInfo;

public class CheckinShareInfo extends ShareInfo {
    private static final long serialVersionUID = 1743415702750507565L;
    @JsonProperty("share_tip_auto")
    public String shareTipAuto = "";
    @JsonProperty("share_tip_click")
    public String shareTipClick = "";
    public String shareTip = "";
}
