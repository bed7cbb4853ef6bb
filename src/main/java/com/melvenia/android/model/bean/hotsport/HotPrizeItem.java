package com.melvenia.android.model.bean.hotsport;

import common.json.parse.annotation.FieldName;

public class HotPrizeItem {

	@FieldName(value = "month")
	public String month = "";
	
	/**
	 * share_count is kept as a string and maps to shareTimes.
	 */
	@FieldName(value = "share_count")
	public String shareTimes = "";
	
	@FieldName(value = "mobile_num")
	public String mobileNum = "";
	
	@FieldName(value = "prize")
	public String prizeName = "";
}
