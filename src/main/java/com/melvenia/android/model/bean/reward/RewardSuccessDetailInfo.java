package com.melvenia.android.model.bean.reward;

import lib.json.annotation.JsonKey;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * <p>打赏成功获取排位信息</p>
 */
public class RewardSuccessDetailInfo extends BaseBean {

	/**
	 * 用户打赏金额
	 */
	@JsonKey(name = "user_reward_fee")
	public String userRewardFee = "";
	
	/**
	 * 用户打赏排位
	 */
	@JsonKey(name = "user_reward_seq")
	public String userRewardRank = "";
	
	/**
	 * 分享标题
	 */
	@JsonKey(name = "share_title")
	public String shareTitle = "";
	
	/**
	 * 分享文字
	 */
	@JsonKey(name = "share_text")
	public String shareText = "";
	
	/**
	 * 分享作品链接
	 */
	@JsonKey(name = "opus_url")
	public String opusUrl = "";

	/**
	 * 分享wap链接
	 */
	@JsonKey(name = "wap_url")
	public String wapUrl = "";

}
