package com.melvenia.android.model.bean.vip;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * VIP中心权益的图片和文字信息
 *
 */
public class VipRightsBean{
	//图片URL
	@JsonProperty("img_url")
	public String imgUrl;
	//权益描述
	@JsonProperty("vip_right_desc")
	public String vipRightDesc;
	//权益标题
	@JsonProperty("vip_right_title")
	public String vipRightTitle;
	
}
