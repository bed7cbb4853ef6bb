package com.melvenia.android.model.bean.vip;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * VIP基本信息
 */
public class VipBaseInfo{
	//判断用户是否是VIP
	@JsonProperty("is_vip")
	public int is_vip = 0;
	//按钮状态
	@JsonProperty("button_status")
	public int button_status = 0;
	//VIP图标地址
	@JsonProperty("vip_icon")
	public String vip_icon_url;
	//VIP商品ID
	@JsonProperty("vip_product_id")
	public String vip_product_id;
	//VIP商品类型
	@JsonProperty("vip_product_type")
	public String vip_product_type;
	//VIP特权广告标题
	@JsonProperty("vip_banne_title")
	public String vip_banne_title;
	//VIP特权广告地址
	@JsonProperty("vip_banne_wap_url")
	public String vip_banne_wap_url;
	//VIP特权介绍图
	@JsonProperty("vip_welfare_banner")
	public String vip_welfare_banner;
	//VIP服务说明
	@JsonProperty("vip_service")
	public String vip_service;
	//VIP服务协议
	@JsonProperty("vip_service_agreement")
	public String vip_service_agreement;
	//VIP分享出去的编号
	@JsonProperty("share_id")
	public String shareId = "";
	//自动送天数的提示语
	@JsonProperty("experience_days_msg")
	public String experience_days_msg = "";
	
	
}
