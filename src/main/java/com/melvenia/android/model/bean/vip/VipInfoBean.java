package com.melvenia.android.model.bean.vip;

import c.a.a.a.m_2;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import java.util.ArrayList;

/**
 * VIP基本信息
 * 
 *
 */
public class VipInfoBean extends BaseBean {
	@m_2(a = "info")
	public VipBaseInfo baseInfo;
	/**
	 * Despite its name, classesName holds the vip_list rights entries.
	 */
	@m_2(a = "vip_list")
	public ArrayList<VipRightInfo> classesName;
}
