/*
 * Progress response made of share texts and links, progress, rank and prize info strings, and rank
 * and prize lists. The info strings and both lists default to null, while the share fields and
 * prize_ext_info default to empty strings.
 */
package com.melvenia.android.model.bean.hotsport;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import java.util.ArrayList;

public class HotSportProgress extends BaseBean {

	@JsonProperty("is_flow_getted")
	public int isFlowGetted = 0;

	@JsonProperty("share_title")
	public String shareTitle = "";

	@JsonProperty("flow_share_info")
	public String shareInfoForWX = "";

	@JsonProperty("flow_share_info_sina")
	public String shareInfoForSina = "";

	@JsonProperty("share_url")
	public String shareUrl = "";
	
	@JsonProperty("share_img")
	public String shareImg = "";

	@JsonProperty("progress_info")
	public String progressInfo = null;
	
	@JsonProperty("rank_info")
	public String rankInfo = null;
	
	@JsonProperty("prize_info")
	public String prizeInfo = null;
	
	@JsonProperty("prize_ext_info")
	public String prizeExtInfo = "";

	@JsonProperty("rank_list")
	public ArrayList<HotRankItem> rankList = null;

	@JsonProperty("prize_list")
	public ArrayList<HotPrizeItem> prizeList = null;

	/**
	 * Any nonzero is_flow_getted counts as true, so 2 reads as true here, unlike the exactly-1
	 * checks in the other beans.
	 */
	public boolean getIsFlowGetted() {
		return isFlowGetted == 0 ? false : true;
	}
}
