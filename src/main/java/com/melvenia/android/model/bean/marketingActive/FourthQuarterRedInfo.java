/*
 * Adds two fields to the inherited ShareInfo data: a share prompt read from share_tip and an int
 * read from share_type. They default to an empty string and zero.
 */
package com.melvenia.android.model.bean.marketingActive;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.android.model.bean.ShareInfo;

public class FourthQuarterRedInfo extends ShareInfo {
    /**
     * 分享提示语
     */
    @JsonProperty("share_tip")
    public String shareTip = "";
    /**
     * 红包类型
     */
    @JsonProperty("share_type")
    public int redType = 0;
}
