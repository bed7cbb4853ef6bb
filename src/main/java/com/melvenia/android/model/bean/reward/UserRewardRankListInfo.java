package com.melvenia.android.model.bean.reward;

import lib.json.annotation.JsonKey;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * <p>用户打赏排行信息</p>
 *
 */
public class UserRewardRankListInfo extends BaseBean {

	@JsonKey(name = "user_icon_url")
	public String userIconUrl = "";

	@JsonKey(name = "user_name")
	public String userName = "";

	@JsonKey(name = "reward_fee")
	public String rewardFee = "";

	/**
	 * The rank arrives and is kept as a string, not an int; compare numerically only after parsing
	 * it.
	 */
	@JsonKey(name = "reward_seq")
	public String rewardSeq = "";
}
