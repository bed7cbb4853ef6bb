/*
 * Share data for a flow reward: share texts for two targets, a title, a link and an image, each an
 * empty string when its key is absent.
 */
package com.melvenia.android.model.bean.hotsport;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

public class HotSportFlow extends BaseBean {

	@JsonProperty("flow_share_info")
	public String flowShareInfo = "";

	@JsonProperty("flow_share_info_sina")
	public String flowShareInfoForSina = "";

	@JsonProperty("share_title")
	public String shareTitle = "";
	
	@JsonProperty("flow_share_url")
    public String flowShareUrl = "";
	
	@JsonProperty("flow_share_img")
    public String flowShareImg = "";
}
