package com.melvenia.android.model.bean.vip;

import c.a.a.a.m_2;

/**
 * VIP基本信息
 */
public class VipBaseInfo{
	//判断用户是否是VIP
	@m_2(a = "is_vip")
	public int is_vip = 0;
	//按钮状态
	@m_2(a = "button_status")
	public int button_status = 0;
	//VIP图标地址
	@m_2(a = "vip_icon")
	public String vip_icon_url;
	//VIP商品ID
	@m_2(a = "vip_product_id")
	public String vip_product_id;
	//VIP商品类型
	@m_2(a = "vip_product_type")
	public String vip_product_type;
	//VIP特权广告标题
	@m_2(a="vip_banne_title")
	public String vip_banne_title;
	//VIP特权广告地址
	@m_2(a="vip_banne_wap_url")
	public String vip_banne_wap_url;
	//VIP特权介绍图
	@m_2(a = "vip_welfare_banner")
	public String vip_welfare_banner;
	//VIP服务说明
	@m_2(a = "vip_service")
	public String vip_service;
	//VIP服务协议
	@m_2(a = "vip_service_agreement")
	public String vip_service_agreement;
	//VIP分享出去的编号
	@m_2(a = "share_id")
	public String shareId = "";
	//自动送天数的提示语
	@m_2(a = "experience_days_msg")
	public String experience_days_msg = "";
	
	
}
