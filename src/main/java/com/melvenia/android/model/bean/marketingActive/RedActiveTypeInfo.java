/*
 * Describes one red-packet campaign read from JSON, with a type code, landing URL, packet count
 * and share texts. Two helpers turn its int flags into booleans, and each reads its flag by a
 * different rule.
 */
package com.melvenia.android.model.bean.marketingActive;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

public class RedActiveTypeInfo extends BaseBean {
    public static final int NONE = 0;
    public static final int CHECK_IN_SEND_RED = 1;
    public static final int PLAY_OPUS_SEND_RED = 2;
    /**
     * This shares the value 2 with PLAY_OPUS_SEND_RED, so an activeType of 2 equals both
     * constants.
     */
    public static final int NEW_YEAR_SEND_RED = 2;
    public static final int SHAKE_SEND_RED = 3;
    public static final int TEAR_BRAND_SEND_RED = 4;
    /**
     * 活动名称
     */
    @JsonProperty("name")
    public String activeName = "";
    /**
     * 活动类型
     */
    @JsonProperty("type")
    public int activeType = NONE;
    /**
     * 跳转页面网址
     */
    @JsonProperty("url")
    public String activeUrl = "";
    /**
     * 红包个数
     */
    @JsonProperty("red_num")
    public int redNum = 0;
    /**
     * 是否是深度用户
     */
    @JsonProperty("deep_user_red")
    public int deepUserRed = 0;
    /**
     * 分享内容
     */
    @JsonProperty("deep_desc")
    public String deepDesc = "";
    /**
     * 是否分享
     */
    @JsonProperty("has_share")
    public int hasShare = 0;
    /**
     * 分享类型
     */
    @JsonProperty("share_id")
    public int shareId = 0;

    /**
     * 要分享的文案
     */
    @JsonProperty("desc")
    public String desc = "";
    /**
     * VIP体验提示语
     */
    @JsonProperty("vip_experience_toast")
    public String vip_experience_toast = "";
    
    /**
     * Any non-zero deep_user_red counts as a deep user. For example, 2 gives true, unlike
     * isHasShare, which needs exactly 1.
     */
    public boolean isDeepUser() {
	return (deepUserRed != 0);
    }
    
    /**
     * Only exactly 1 means shared. A value of 2 or the default 0 gives false.
     */
    public boolean isHasShare() {
	return hasShare == 1;
    }
}
