/*
 * Holds one banner entry parsed from JSON, layered on the cartoon item fields. It has an integer
 * link_type that is compared against the codes below. Integer and string flags are turned into
 * booleans by the helper methods.
 */
package com.melvenia.android.model.bean.favorite;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.brinevik.framwork.db.DbField;

public class BannerInfo extends CartoonItem {

	/**
	 * Values for link_type. LINK_CAIYIN sits apart at 101, while the other codes use small numbers
	 * from 0 to 11.
	 */
	public static final int LINK_CAIYIN = 101;
	public static final int LINK_OPUS = 0;			// 作品
	public static final int LINK_PBS = 1;
	public static final int LINK_WAP = 2;			// 跳转到Wap
	public static final int LINK_4G = 3;	    	// 跳转到4G
	public static final int LINK_CHANNEL = 4;	    // 频道
	public static final int TYPE_NEW_YEAR_ACTIVITY = 7; // 新春活动
	public static final int TYPE_CHECKIN_SEND_RED_ACTIVITY = 8; // 签到领红包
	public static final int TYPE_RED_ZONE = 9;	// 红包页面
	public static final int TYPE_LIVE_VIDEO = 10;	// 直播视频
	public static final int TYPE_VIP_CENTER = 11;	// VIP中心
	/**
	 * 链接类型
	 */
	@JsonProperty("link_type")
	public int link_type;
	/**
	 * Has no initializer, so it stays null when the JSON has no wap_url key.
	 */
	@JsonProperty("wap_url")
	public String wap_url;
	/**
	 * 是否需要登录
	 */
	@JsonProperty("is_need_login")
	@DbField(value = "is_need_login")
	public int is_need_login = 0;
	
	/**
	 * hasShare() checks for exactly 1, so 0, 2 or any other value reads as not shareable.
	 */
	@JsonProperty("has_share")
    public int hasShare = 0;
	
	/* 分享的ID */
	@JsonProperty("share_id")
	public String shareId = "";
	
	/* 是否只提交一次配置 */
	@JsonProperty("submit_only_one")
	public String submitOnlyOne = "";
	
	
	/* 是否单点登录 */
	@JsonProperty("is_sso")
	public int isSSO = 0;
	
	public boolean hasShare(){
	    return hasShare == 1;
	}

    public boolean isSubmitOnlyOne(){
       return submitOnlyOne.equals("0");
    }

	public boolean isSSO() {
		return isSSO == 0;
	}
}
