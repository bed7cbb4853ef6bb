package com.melvenia.android.model.bean.reward;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * <p>打赏详情</p>
 */
public class RewardDetailInfo extends BaseBean {

	/**
	 * 作品上榜状态，0未上榜，1上周未上榜
	 */
	@JsonProperty("opus_status")
	public int opusStatus = 0;

	/**
	 * 周赏排行，opusStatus大于0有效
	 */
	@JsonProperty("opus_rank_num")
	public int opusRankNum = 0;

	/**
	 * 周赏金额，opusStatus大于0有效
	 */
	@JsonProperty("opus_reward_sum")
	public String opusRewardSum = "";

	/**
	 * 送赏次数，opusStatus大于0有效
	 */
	@JsonProperty("opus_reward_frequency")
	public int opusRewardFrequency = 0;

	/**
	 * opus状态：未上榜
	 */
	public final static int OPUS_STATUS_NO_REWARD = 0;

	/**
	 * opus状态：上周未上榜
	 */
	public final static int OPUS_STATUS_NO_RANK = 1;

	/**
	 * opus状态：上榜
	 */
	public final static int OPUS_STATUS_ON_RANK = 2;
}
