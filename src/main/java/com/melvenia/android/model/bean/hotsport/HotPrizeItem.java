/*
 * One prize record. share_count arrives as a string, so it is kept as text, not a number, and
 * every field defaults to an empty string.
 */
package com.melvenia.android.model.bean.hotsport;

import org.codehaus.jackson.annotate.JsonProperty;

public class HotPrizeItem {

	@JsonProperty("month")
	public String month = "";
	
	@JsonProperty("share_count")
	public String shareTimes = "";
	
	@JsonProperty("mobile_num")
	public String mobileNum = "";
	
	@JsonProperty("prize")
	public String prizeName = "";
}
