package com.melvenia.android.model.bean.reward;

import com.melvenia.android.model.bean.cartoon.CoverPinFlag;

import java.io.Serializable;

/**
 * Serialized as a whole, so the class of the non-transient coverPinFlag field must also be
 * Serializable, or serialization throws.
 */
@SuppressWarnings("serial")
public class VoteAndRewardIntentInfo implements Serializable {

	/**
	 * 打赏type
	 */
	public static final int REWARD_TYPE = 1;

	/**
	 * 投票type
	 */
	public static final int VOTE_TYPE = 2;

    /**
     * 角标Flag
     */
    public CoverPinFlag coverPinFlag;

	/**
	 * type
	 */
	private int type = -1;

	/**
	 * 频道id
	 */
	public String channelId = "";

	/**
	 * hw作品id
	 */
	public String hwContentId = "";

	/**
	 * 作品id
	 */
	public String opusId = "";

	/**
	 * 作品名称
	 */
	public String opusName = "";

	/**
	 * 作者名称
	 */
	public String authorName = "";

	/**
	 * 显隐式跳转url
	 */
	public String opusUrl = "";

	/**
	 * 签约系列活动如果图片为动态封面则为活动文字说明，如果为更新标识则为更新文字
	 */
	public String updateText = "";

	/**
	 * 分享文字
	 */
	public String shareText = "";

	/**
	 * 分享跳转原作品relatedId
	 */
	public String shareOpusUrl = "";

	/**
	 * 原作品wap链接
	 */
	public String shareWapUrl = "";

	/**
	 * 
	 * @param channelId 频道id
	 * @param hwContentId hw作品id
	 * @param opusId 作品id
	 * @param opusName 作品名
	 * @param authorName 作者名
	 * @param opusUrl 显隐式跳转
	 * @param updateText 更新文字
	 * @param coverPinFlag 角标信息
	 * @param shareText 分享文字
	 * @param shareOpusUrl 原作品relatedId
	 * @param shareWapUrl 原作品wap链接
	 */
	public void setVoteAndRewardInfo(String channelId, String hwContentId, String opusId, String opusName,
			String authorName, String opusUrl, String updateText,CoverPinFlag coverPinFlag ,
            String shareText, String shareOpusUrl, String shareWapUrl) {
        // Overwrites all eleven fields at once, null included; type is left untouched and must be
        // set separately through setType.
        this.channelId = channelId;
        this.hwContentId = hwContentId;
        this.opusId = opusId;
        this.opusName = opusName;
        this.authorName = authorName;
        this.opusUrl = opusUrl;
        this.updateText = updateText;
        this.coverPinFlag = coverPinFlag;
        this.shareText = shareText;
        this.shareOpusUrl = shareOpusUrl;
        this.shareWapUrl = shareWapUrl;
	}
	
	/**
	 * 
	 * @param type 打赏或投票类型；打赏：REWARD_TYPE、 投票：VOTE_TYPE
	 */
	public void setType(int type) {
		// No range check: any int is stored, and a value other than REWARD_TYPE or VOTE_TYPE makes
		// both isReward and isVote return false.
		this.type = type;
	}
	
	/**
	 * 是否为打赏
	 * @return true 为打赏；false 为非打赏
	 */
	public boolean isReward() {
		return type == REWARD_TYPE;
	}
	
	/**
	 * 是否为投票
	 * @return true 为投票；false 为非投票
	 */
	public boolean isVote() {
		return type == VOTE_TYPE;
	}

}
