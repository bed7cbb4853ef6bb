/*
 * One entry of the points lottery list, binding an id, description and link from JSON;
 * Serializable because LotteryJiFen, which holds a list of these, is Serializable.
 */
package com.melvenia.android.model.bean.lottery;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import java.io.Serializable;

/**
 *  获得积分抽奖查询返回的实体类的列表实体类
 */

public class LotteryJiFenList extends BaseBean implements Serializable{
	private static final long serialVersionUID = 55L;
	
	// json
	@JsonProperty("lottery_id")
	public String lotteryID = "";
	
	@JsonProperty("lottery_desc")
	public String lotteryDesc = "";
	
	@JsonProperty("lottery_url")
	public String lotteryUrl = "";

}
