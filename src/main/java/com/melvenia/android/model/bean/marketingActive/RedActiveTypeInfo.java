package com.melvenia.android.model.bean.marketingActive;

import codec.json.bind.annotation.JsonField;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * A red packet activity; activeType takes one of the constants below.
 */
public class RedActiveTypeInfo extends BaseBean {
    public static final int NONE = 0;
    public static final int CHECK_IN_SEND_RED = 1;
    public static final int PLAY_OPUS_SEND_RED = 2;
    /**
     * Holds the same value as PLAY_OPUS_SEND_RED, so a type of 2 matches both.
     */
    public static final int NEW_YEAR_SEND_RED = 2;
    public static final int SHAKE_SEND_RED = 3;
    public static final int TEAR_BRAND_SEND_RED = 4;
    /**
     * 活动名称
     */
    @JsonField(name = "name")
    public String activeName = "";
    /**
     * 活动类型
     */
    @JsonField(name = "type")
    public int activeType = NONE;
    /**
     * 跳转页面网址
     */
    @JsonField(name = "url")
    public String activeUrl = "";
    /**
     * 红包个数
     */
    @JsonField(name = "red_num")
    public int redNum = 0;
    /**
     * 是否是深度用户
     */
    @JsonField(name = "deep_user_red")
    public int deepUserRed = 0;
    /**
     * 分享内容
     */
    @JsonField(name = "deep_desc")
    public String deepDesc = "";
    /**
     * 是否分享
     */
    @JsonField(name = "has_share")
    public int hasShare = 0;
    /**
     * 分享类型
     */
    @JsonField(name = "share_id")
    public int shareId = 0;

    /**
     * 要分享的文案
     */
    @JsonField(name = "desc")
    public String desc = "";
    /**
     * VIP体验提示语
     */
    @JsonField(name = "vip_experience_toast")
    public String vip_experience_toast = "";
    
    /**
     * Any nonzero deepUserRed counts as a deep user.
     */
    public boolean isDeepUser() {
	return (deepUserRed != 0);
    }
    
    /**
     * Only 1 counts as shared; other nonzero values do not.
     */
    public boolean isHasShare() {
	return hasShare == 1;
    }
}
