/*
 * Models the reply to a points lottery query: id, guide text, draw count, a list of entries,
 * monthly check-in text, type, description and hint, all bound from JSON keys and Serializable as
 * a whole.
 */
package com.melvenia.android.model.bean.lottery;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *  获得积分抽奖查询返回的实体类
 */

public class LotteryJiFen extends BaseBean implements Serializable{
	private static final long serialVersionUID = 51L;
	
	// json
	@JsonProperty("lottery_id")
	public String lotteryID = "";
	
	@JsonProperty("lottery_guide")
	public String lotteryGuide = "";
	
	/**
	 * The JSON key is spelled lotter_num, not lottery_num; changing it here would stop the count
	 * from binding.
	 */
	@JsonProperty("lotter_num")
	public int lotteryNum = 0;
	
	/**
	 * Has no initializer, so it stays null when the reply omits list.
	 */
	@JsonProperty("list")
	public ArrayList<LotteryJiFenList> list;
	
	@JsonProperty("month_checkin_info")
	public String monthCheckinInfo = "";
	
	@JsonProperty("lotter_info")
	public String bigLotteryInfo = "";
	
	/**
	 * Defaults to 1 when the reply has no lottery_type key.
	 */
	@JsonProperty("lottery_type")
	public int lotteryType = 1;
	
	@JsonProperty("lottery_desc")
	public String lotteryDesc = "";
	
	@JsonProperty("lottery_hint")
	public String lotteryHint = "";

}
