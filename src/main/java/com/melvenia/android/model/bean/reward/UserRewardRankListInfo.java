/*
 * One row of a user reward ranking: icon, name, reward amount and rank position, all kept as
 * strings from JSON.
 */
package com.melvenia.android.model.bean.reward;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * <p>用户打赏排行信息</p>
 *
 */
public class UserRewardRankListInfo extends BaseBean {

	@JsonProperty("user_icon_url")
	public String userIconUrl = "";

	@JsonProperty("user_name")
	public String userName = "";

	@JsonProperty("reward_fee")
	public String rewardFee = "";

	/**
	 * The rank arrives as a string, so numeric comparison or sorting needs a parse first.
	 */
	@JsonProperty("reward_seq")
	public String rewardSeq = "";
}
