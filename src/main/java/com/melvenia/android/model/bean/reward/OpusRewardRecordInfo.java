/*
 * One reward record entry: user icon, user name, message and date, all mapped from JSON as text.
 */
package com.melvenia.android.model.bean.reward;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * 作品打赏记录
 *
 */
public class OpusRewardRecordInfo extends BaseBean {

	/**
	 * Every field starts as "", so an absent key leaves an empty string rather than null.
	 */
	@JsonProperty("user_icon_url")
	public String userIconUrl = "";

	@JsonProperty("user_name")
	public String userName = "";

	@JsonProperty("reward_msg")
	public String rewardMsg = "";

	@JsonProperty("reward_date")
	public String rewardDate = "";
}
