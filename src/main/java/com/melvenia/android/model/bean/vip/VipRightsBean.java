package com.melvenia.android.model.bean.vip;

import c.a.a.a.m_2;

/**
 * VIP中心权益的图片和文字信息
 *
 */
public class VipRightsBean{
	//图片URL
	@m_2(a = "img_url")
	public String imgUrl;
	//权益描述
	@m_2(a = "vip_right_desc")
	public int vipRightDesc;
	//权益标题
	@m_2(a = "vip_right_title")
	public int vipRightTitle;
	
}
