package com.melvenia.android.model.bean.marketingActive;

import codec.json.bind.annotation.JsonField;

import com.melvenia.android.model.bean.ShareInfo;

/**
 * Carries the red packet type under the JSON key "share_type".
 */
public class FourthQuarterRedInfo extends ShareInfo {
    /**
     * 分享提示语
     */
    @JsonField(name = "share_tip")
    public String shareTip = "";
    /**
     * 红包类型
     */
    @JsonField(name = "share_type")
    public int redType = 0;
}
