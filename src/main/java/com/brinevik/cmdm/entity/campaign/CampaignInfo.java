/*
 * Plain mutable holder for one campaign's auth code, title, explanation, remark and claim style.
 * All five are strings exposed through matching getters and setters with no checks or defaults, so
 * each stays null until set.
 */
package com.brinevik.cmdm.entity.campaign;

public class CampaignInfo {

	/**
	 * Stored and returned as an unparsed string; nothing here checks its format.
	 */
	private String authCode;
	private String campaignTitle; // 活动标题
	private String campaignExplain; // 活动说明
	private String campaignRemark; // 活动备注
	private String claimStyle; // 领取方式

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getCampaignTitle() {
		return campaignTitle;
	}

	public void setCampaignTitle(String campaignTitle) {
		this.campaignTitle = campaignTitle;
	}

	public String getCampaignExplain() {
		return campaignExplain;
	}

	public void setCampaignExplain(String campaignExplain) {
		this.campaignExplain = campaignExplain;
	}

	public String getCampaignRemark() {
		return campaignRemark;
	}

	public void setCampaignRemark(String campaignRemark) {
		this.campaignRemark = campaignRemark;
	}

	public String getClaimStyle() {
		return claimStyle;
	}

	public void setClaimStyle(String claimStyle) {
		this.claimStyle = claimStyle;
	}

}
