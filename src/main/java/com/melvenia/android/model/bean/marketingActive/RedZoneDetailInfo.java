/*
 * Holds a red-packet zone page read from JSON. The inherited list carries CartoonItem entries, and
 * the fields add titles, campaign texts, share texts, jump URLs and a banner list.
 */
package com.melvenia.android.model.bean.marketingActive;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.bean.favorite.BannerInfo;

import java.util.ArrayList;

/**
 * The string fields default to empty, but bannerList has no default, so it stays null when
 * banner_list is missing and callers must check it before iterating.
 */
public class RedZoneDetailInfo extends BaseListBean<CartoonItem> {
    /**
     * 红包专区标题
     */
    @JsonProperty("red_zone_title")
    public String redZoneTitle = "";

    /**
     * 活动时间
     */
    @JsonProperty("active_time")
    public String activeTime = "";

    /**
     * 活动说明
     */
    @JsonProperty("active_info")
    public String activeInfo = "";

    /**
     * 活动详情介绍
     */
    @JsonProperty("active_desc")
    public String activeDesc = "";

    /**
     * 分享文字说明
     */
    @JsonProperty("share_tip")
    public String shareTip = "";

    /**
     * 分享的标题
     */
    @JsonProperty("share_title")
    public String shareTitle = "";

    /**
     * 分享时显示的文字
     */
    @JsonProperty("share_text")
    public String shareText = "";

    /**
     * 跳转的url
     */
    @JsonProperty("wap_url")
    public String wapUrl = "";

    /**
     * opusurl地址
     */
    @JsonProperty("opus_url")
    public String opusUrl = "";
    
    /**
     * 广告位的信息对应的实体
     */
    @JsonProperty("banner_list")
    public ArrayList<BannerInfo> bannerList;
}
