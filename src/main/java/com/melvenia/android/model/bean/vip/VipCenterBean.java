package com.melvenia.android.model.bean.vip;

import c.a.a.a.m_2;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import java.util.ArrayList;

/**
 * VIP中心基本信息
 *
 */
public class VipCenterBean extends BaseBean {
	@m_2(a = "info")
	public VipInfoBean info;
	/**
	 * Here vip_list holds VipRightsBean, while VipInfoBean maps the same key to VipRightInfo.
	 */
	@m_2(a = "vip_list")
	public ArrayList<VipRightsBean> vipList;
}
