package com.melvenia.android.model.bean.hotsport;

import common.json.parse.annotation.FieldName;

public class HotRankItem {

	@FieldName(value = "rank_id")
	public String rankId = "";
	
	@FieldName(value = "mobile_num")
	public String mobileNum = "";
	
	@FieldName(value = "share_times")
	public String shareTimes = "";
	
	@FieldName(value = "highlight_flg")
	public int hignLight = 0;
	
	/**
	 * Only 1 in highlight_flg marks the row highlighted. The default 0 does not.
	 */
	public boolean getHignLight(){
	    return hignLight == 1;
	}
}
