/*
 * One area as an id and name pair; both stay null when absent.
 */
package com.melvenia.android.model.bean.hotsport;

import org.codehaus.jackson.annotate.JsonProperty;

public class AreaItem{

	@JsonProperty("area_id")
	public String areaId = null;
	@JsonProperty("area_name")
	public String areaName = null;
	
}
