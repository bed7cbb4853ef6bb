package com.melvenia.android.model.bean.vip;

import c.a.a.a.m_2;

/**
 * VIP 权益列表对象
 *
 */
public class VipRightInfo {
	//权益标题
	@m_2(a = "vip_right_title")
	public String vip_right_title;
	//权益描述
	@m_2(a = "vip_right_desc")
	public String vip_right_desc;
	//中间图片
	@m_2(a = "img_url")
	public String img_url;
}
