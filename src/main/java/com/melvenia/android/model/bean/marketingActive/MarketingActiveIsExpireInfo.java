/*
 * Describes one marketing campaign read from JSON: its name, a type code, an expiry flag, a banner
 * image URL and an expiry date. isExpire() turns the expiry flag into a boolean.
 */
package com.melvenia.android.model.bean.marketingActive;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

public class MarketingActiveIsExpireInfo extends BaseBean {
    /**
     * These values match the active_type codes listed on activeType below, with NONE as the
     * default when the key is absent.
     */
    public static final int NONE = 0;
    public static final int THIRD_QUARTER_ACTIVE = 1;
    public static final int FOURTH_QUARTER_ACTIVE = 2;
    public static final int FIRST_QUARTER_ACTIVE = 3;

    /**
     * 活动名称
     */
    @JsonProperty("active_name")
    public String activeName = "";
    /**
     * 活动类型 1：三季度活动 2：四季度活动 3：一季度活动
     */
    @JsonProperty("active_type")
    public int activeType = NONE;
    /**
     * 活动是否过期 0：过期 1：未过期
     */
    @JsonProperty("is_expire")
    public int isExpire = 0;
    /**
     * 广告位图片URL地址
     */
    @JsonProperty("pic_url")
    public String IconUrl = "";
    /**
     * 过期时间
     */
    @JsonProperty("expire_date")
    public String expireDate = "";
    
    /**
     * Returns true only when is_expire is 0. That default is kept when the key is absent, so such
     * a response reads as expired.
     */
    public boolean isExpire() {
	return (isExpire == 0);
    }
}
