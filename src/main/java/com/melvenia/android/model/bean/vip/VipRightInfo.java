package com.melvenia.android.model.bean.vip;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * VIP 权益列表对象
 *
 */
public class VipRightInfo {
	//权益标题
	@JsonProperty("vip_right_title")
	public String vip_right_title;
	//权益描述
	@JsonProperty("vip_right_desc")
	public String vip_right_desc;
	//中间图片
	@JsonProperty("img_url")
	public String img_url;
}
