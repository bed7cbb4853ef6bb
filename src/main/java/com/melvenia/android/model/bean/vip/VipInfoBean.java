/*
 * The "info" key holds a VipBaseInfo, and the "vip_list" entries are parsed as VipRightInfo into
 * the field named classesName.
 */
package com.melvenia.android.model.bean.vip;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import java.util.ArrayList;

/**
 * VIP基本信息
 * 
 *
 */
public class VipInfoBean extends BaseBean {
	@JsonProperty("info")
	public VipBaseInfo baseInfo;
	@JsonProperty("vip_list")
	public ArrayList<VipRightInfo> classesName;
}
