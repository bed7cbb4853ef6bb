/*
 * Top-level hot-sport response: an image, a default province id and name, two flow counters each
 * paired with a description, and the area list. The counters default to 0 and the area list to
 * null when absent.
 */
package com.melvenia.android.model.bean.hotsport;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import java.util.ArrayList;

public class HotSport extends BaseBean {

	@JsonProperty("img_url")
	public String imageUrl = "";
	
	@JsonProperty("area_id")
	public String defProvinceId = "";
	
	@JsonProperty("area_name")
	public String defProvinceName = "";
	
	@JsonProperty("flow_getting_num")
	public int flowGettingNum = 0;
	
	@JsonProperty("flow_getting_desc")
	public String flowGettingDesc = "";
	
	@JsonProperty("flow_getted_num")
	public int flowGettedNum = 0;
	
	@JsonProperty("flow_getted_desc")
	public String flowGettedDesc = "";
	
	@JsonProperty("area_list")
	public ArrayList<AreaItem> areaList = null;
	
}
