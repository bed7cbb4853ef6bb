package com.melvenia.android.model.bean.reward;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * <p>打赏成功获取排位信息</p>
 */
public class RewardSuccessDetailInfo extends BaseBean {

	/**
	 * 用户打赏金额
	 */
	@JsonProperty("user_reward_fee")
	public String userRewardFee = "";
	
	/**
	 * 用户打赏排位
	 */
	@JsonProperty("user_reward_seq")
	public String userRewardRank = "";
	
	/**
	 * 分享标题
	 */
	@JsonProperty("share_title")
	public String shareTitle = "";
	
	/**
	 * 分享文字
	 */
	@JsonProperty("share_text")
	public String shareText = "";
	
	/**
	 * 分享作品链接
	 */
	@JsonProperty("opus_url")
	public String opusUrl = "";

	/**
	 * 分享wap链接
	 */
	@JsonProperty("wap_url")
	public String wapUrl = "";

}
