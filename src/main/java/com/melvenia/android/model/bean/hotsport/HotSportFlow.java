package com.melvenia.android.model.bean.hotsport;

import common.json.parse.annotation.FieldName;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * Every share field starts as an empty string, so an absent key leaves "" rather than null.
 */
public class HotSportFlow extends BaseBean {

	@FieldName(value = "flow_share_info")
	public String flowShareInfo = "";

	@FieldName(value = "flow_share_info_sina")
	public String flowShareInfoForSina = "";

	@FieldName(value = "share_title")
	public String shareTitle = "";
	
	@FieldName(value = "flow_share_url")
    public String flowShareUrl = "";
	
	@FieldName(value = "flow_share_img")
    public String flowShareImg = "";
}
