/*
 * Holds a work's vote figures from JSON: total and current-month votes, rank, remaining votes and
 * the allowed vote cap.
 */
package com.melvenia.android.model.bean.reward;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * Every count defaults to 0, so a missing key reads the same as a real zero.
 */
public class VoteDetailInfo extends BaseBean {

	/**
	 * 总月票
	 */
	@JsonProperty("opus_total_vote")
	public int opusTotalVote = 0;
	
	/**
	 * 本月票
	 */
	@JsonProperty("opus_month_vote")
	public int opusMonthVote = 0;
	
	/**
	 * 排名
	 */
	@JsonProperty("opus_rank")
	public int opusRank = 0;
    
    /**
     * 剩余月票
     */
    @JsonProperty("current_vote")
    public int currentVote = 0;
    
    /**
     * 每用户每次角色允许最多投票数
     */
    @JsonProperty("opus_allowed_vote")
    public int allowedVote = 0;
	
}
