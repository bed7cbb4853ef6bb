package com.melvenia.android.model.bean.hotsport;

import common.json.parse.annotation.FieldName;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import java.util.ArrayList;

public class HotSportProgress extends BaseBean {

	@FieldName(value = "is_flow_getted")
	public int isFlowGetted = 0;

	@FieldName(value = "share_title")
	public String shareTitle = "";

	@FieldName(value = "flow_share_info")
	public String shareInfoForWX = "";

	@FieldName(value = "flow_share_info_sina")
	public String shareInfoForSina = "";

	@FieldName(value = "share_url")
	public String shareUrl = "";
	
	@FieldName(value = "share_img")
	public String shareImg = "";

	/**
	 * The progress, rank and prize texts and both lists start null, while the other strings start
	 * empty.
	 */
	@FieldName(value = "progress_info")
	public String progressInfo = null;
	
	@FieldName(value = "rank_info")
	public String rankInfo = null;
	
	@FieldName(value = "prize_info")
	public String prizeInfo = null;
	
	@FieldName(value = "prize_ext_info")
	public String prizeExtInfo = "";

	@FieldName(value = "rank_list")
	public ArrayList<HotRankItem> rankList = null;

	@FieldName(value = "prize_list")
	public ArrayList<HotPrizeItem> prizeList = null;

	/**
	 * Any non-zero value counts as taken, not only 1, unlike the == 1 checks in the other beans.
	 */
	public boolean getIsFlowGetted() {
		return isFlowGetted == 0 ? false : true;
	}
}
