package com.melvenia.android.model.bean.reward;

import lib.json.annotation.JsonKey;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * 作品打赏记录
 *
 */
public class OpusRewardRecordInfo extends BaseBean {

	/**
	 * Every field starts as an empty string rather than null until parsing overwrites it.
	 */
	@JsonKey(name = "user_icon_url")
	public String userIconUrl = "";

	@JsonKey(name = "user_name")
	public String userName = "";

	@JsonKey(name = "reward_msg")
	public String rewardMsg = "";

	@JsonKey(name = "reward_date")
	public String rewardDate = "";
}
