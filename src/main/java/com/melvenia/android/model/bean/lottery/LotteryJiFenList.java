package com.melvenia.android.model.bean.lottery;

import core.json.bind.annotation.JsonKey;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import java.io.Serializable;

/**
 *  获得积分抽奖查询返回的实体类的列表实体类
 */

public class LotteryJiFenList extends BaseBean implements Serializable{
	/**
	 * Elements of the Serializable LotteryJiFen list; changing this id breaks reading stored
	 * copies.
	 */
	private static final long serialVersionUID = 55L;
	
	// json
	@JsonKey(name="lottery_id")
	public String lotteryID = "";
	
	@JsonKey(name = "lottery_desc")
	public String lotteryDesc = "";
	
	@JsonKey(name = "lottery_url")
	public String lotteryUrl = "";

}
