/*
 * One contest entrant: user and player IDs, vote count, avatar URL and nickname, canvassing share
 * title, text and URL, the works entered, and a join flag. Plain getters and setters expose each
 * field, and isCanJoinZone is the only derived value.
 */
package com.brinevik.cmdm.entity.contest;

import java.util.List;

public class ContestPlayerInfo {
	
	/**
	 * userId and playerId are separate ints; contestId, a string, ties the entrant to a contest.
	 */
	private int userId;
	private int playerId;
	/**
	 * Vote count, stored as given with no lower bound checked.
	 */
	private int ballots;
	private String userThumUrl;
	private String nickName;
	private String contestId;
	private String canvassShareTitle;
	private String canvassShareInfo;
	private String canvassShareUrl;
	/**
	 * Held by reference and null until set; each entry describes one work the entrant joined with.
	 */
	private List<ContestPlayerOpusInfo> joinOpusList;
	private int  canJoinZone;//是允许用户进入比赛
	
	public int getCanJoinZone() {
		return canJoinZone;
	}
	public void setCanJoinZone(int canJoinZone) {
		this.canJoinZone = canJoinZone;
	}
	public String getContestId() {
		return contestId;
	}
	public void setContestId(String contestId) {
		this.contestId = contestId;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getPlayerId() {
		return playerId;
	}
	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}
	public String getUserThumUrl() {
		return userThumUrl;
	}
	public void setUserThumUrl(String userThumUrl) {
		this.userThumUrl = userThumUrl;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public int getBallots() {
		return ballots;
	}
	public void setBallots(int ballots) {
		this.ballots = ballots;
	}
	public String getCanvassShareUrl() {
		return canvassShareUrl;
	}
	public void setCanvassShareUrl(String canvassShareUrl) {
		this.canvassShareUrl = canvassShareUrl;
	}
	public List<ContestPlayerOpusInfo> getJoinOpusList() {
		return joinOpusList;
	}
	public void setJoinOpusList(List<ContestPlayerOpusInfo> joinOpusList) {
		this.joinOpusList = joinOpusList;
	}
	public String getCanvassShareInfo() {
		return canvassShareInfo;
	}
	public void setCanvassShareInfo(String canvassShareInfo) {
		this.canvassShareInfo = canvassShareInfo;
	}
	public String getCanvassShareTitle() {
		return canvassShareTitle;
	}
	public void setCanvassShareTitle(String canvassShareTitle) {
		this.canvassShareTitle = canvassShareTitle;
	}

	/**
     * @return true ：允许用户进入比赛； false ：不允许用户进入比赛
     */
    public boolean isCanJoinZone() {
        // Only 1 allows joining; for example, 0 or 2 returns false.
        return canJoinZone == 1;
    }
}
