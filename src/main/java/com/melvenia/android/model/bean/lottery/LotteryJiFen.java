package com.melvenia.android.model.bean.lottery;

import core.json.bind.annotation.JsonKey;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *  获得积分抽奖查询返回的实体类
 */

public class LotteryJiFen extends BaseBean implements Serializable{
	/**
	 * Changing this id stops earlier serialized instances from being read back.
	 */
	private static final long serialVersionUID = 51L;
	
	// json
	@JsonKey(name="lottery_id")
	public String lotteryID = "";
	
	@JsonKey(name="lottery_guide")
	public String lotteryGuide = "";
	
	/**
	 * JSON key is lotter_num; binding follows the key, not the field name.
	 */
	@JsonKey(name="lotter_num")
	public int lotteryNum = 0;
	
	/**
	 * No initializer, so null until bound.
	 */
	@JsonKey(name="list")
	public ArrayList<LotteryJiFenList> list;
	
	@JsonKey(name = "month_checkin_info")
	public String monthCheckinInfo = "";
	
	@JsonKey(name = "lotter_info")
	public String bigLotteryInfo = "";
	
	/**
	 * Starts at 1, unlike the other int fields here, which start at 0.
	 */
	@JsonKey(name = "lottery_type")
	public int lotteryType = 1;
	
	@JsonKey(name = "lottery_desc")
	public String lotteryDesc = "";
	
	@JsonKey(name = "lottery_hint")
	public String lotteryHint = "";

}
