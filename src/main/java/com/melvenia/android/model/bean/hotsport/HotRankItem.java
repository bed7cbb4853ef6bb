/*
 * One ranking row keyed by rank id, with the phone number and share count kept as strings.
 */
package com.melvenia.android.model.bean.hotsport;

import org.codehaus.jackson.annotate.JsonProperty;

public class HotRankItem {

	@JsonProperty("rank_id")
	public String rankId = "";
	
	@JsonProperty("mobile_num")
	public String mobileNum = "";
	
	@JsonProperty("share_times")
	public String shareTimes = "";
	
	@JsonProperty("highlight_flg")
	public int hignLight = 0;
	
	/**
	 * A row is highlighted only when highlight_flg is exactly 1.
	 */
	public boolean getHignLight(){
	    return hignLight == 1;
	}
}
