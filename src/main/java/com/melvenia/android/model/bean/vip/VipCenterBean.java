/*
 * VIP center reply that pairs the "info" object, parsed as VipInfoBean, with "vip_list" entries
 * parsed as VipRightsBean.
 */
package com.melvenia.android.model.bean.vip;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import java.util.ArrayList;

/**
 * VIP中心基本信息
 *
 */
public class VipCenterBean extends BaseBean {
	@JsonProperty("info")
	public VipInfoBean info;
	@JsonProperty("vip_list")
	public ArrayList<VipRightsBean> vipList;
}
