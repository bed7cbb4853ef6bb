/*
 * Contest detail data for an H5 page: contest IDs and name, signup URL, player and comment counts,
 * banner images, a division-tab flag and the list of sub-contests. Most fields are plain get/set
 * pairs. showDivisionTab() and getInitSubContestInfo() derive values, the latter by matching
 * curSubContestId against the sub-contest list. Both are read at call time and nothing is cached,
 * so set the list and the current ID before asking for the initial selection.
 */
package com.brinevik.cmdm.entity.contest;

import com.brinevik.cmdm.entity.detail.topic.PicInfo;

import java.io.Serializable;
import java.util.List;

/**H5 赛事详情数据实体
 * **/
public class ContestDetail implements Serializable {
	
	/**是否显示赛区切换栏【配置默认显示赛区切换栏】**/
	private static final int SHOW_CONTEST_DETAIL = 1;
	
	/**赛事ID**/
	private String contestId;
	/**赛事名**/
	private String contestName;
	/**赛圈讨论ID**/
	private String contestCircleId;
	/**报名路径**/
	private String signupUrl;
	/**当前参赛人数**/
	private int playerNum;
	/**评论总数**/
	private int commentCount;
	/**Banner图【日后扩展】**/
	private List<PicInfo> bannerImgList;
	/**控制是否显示赛区栏**/
	private int showDivisionTab = SHOW_CONTEST_DETAIL;
	
	public String getContestId() {
		return contestId;
	}
	public void setContestId(String contestId) {
		this.contestId = contestId;
	}
	public String getContestName() {
		return contestName;
	}
	public void setContestName(String contestName) {
		this.contestName = contestName;
	}
	public String getContestCircleId() {
		return contestCircleId;
	}
	public void setContestCircleId(String contestCircleId) {
		this.contestCircleId = contestCircleId;
	}
	public String getSignupUrl() {
		return signupUrl;
	}
	public void setSignupUrl(String signupUrl) {
		this.signupUrl = signupUrl;
	}
	public int getPlayerNum() {
		return playerNum;
	}
	public void setPlayerNum(int playerNum) {
		this.playerNum = playerNum;
	}
	public int getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	public List<PicInfo> getBannerImgList() {
		return bannerImgList;
	}
	public void setBannerImgList(List<PicInfo> bannerImgList) {
		this.bannerImgList = bannerImgList;
	}
	public int getShowDivisionTab() {
		return showDivisionTab;
	}
	public void setShowDivisionTab(int showDivisionTab) {
		this.showDivisionTab = showDivisionTab;
	}
	
	/**获取是否显示赛区栏
	 * @return true 显示， false 不显示
	 * */
	public boolean showDivisionTab(){
		// Only 1 shows the tab; the field starts at 1, so an instance that never sets it shows the
		// tab, while 0 or any other value hides it.
		return showDivisionTab == SHOW_CONTEST_DETAIL;
	}

	/**分赛事列表**/
	private List<SubContestInfo> subContestList;

	public List<SubContestInfo> getSubContestList() {
		return subContestList;
	}

	public void setSubContestList(List<SubContestInfo> subContestList) {
		this.subContestList = subContestList;
	}
    /**获取初始选中分赛区
     * **/
	public SubContestInfo getInitSubContestInfo(){
		// Stays null when the list is null or empty, so callers must handle a null result.
		SubContestInfo initSelectInfo = null;
		if (subContestList != null && !subContestList.isEmpty()) {
			// The first sub-contest is the fallback when curSubContestId is null or matches no
			// entry.
			initSelectInfo = subContestList.get(0);
			if (curSubContestId != null) {
				for(int i=0; i<subContestList.size(); i++){
					// Returns the first entry whose contestId equals curSubContestId; for example,
					// with IDs [a, b, c] and current ID b, the second entry is returned. A null
					// entry, or one whose getContestId() returns null, throws NullPointerException
					// here.
					if (subContestList.get(i).getContestId().equals(curSubContestId)) {
						initSelectInfo = subContestList.get(i);
						return initSelectInfo;
					}
				}
			}
		}
		return initSelectInfo;
	}
	/**H5 的当前分区ID（如：03001）**/
	private String curContestDId;
    /**
     * getInitSubContestInfo never reads this division ID; it matches on curSubContestId only.
     */
    public String getCurContestDId() {
		return curContestDId;
	}
	public void setCurContestDId(String curContestDId) {
		this.curContestDId = curContestDId;
	}
	public String getCurSubContestId() {
		return curSubContestId;
	}
	public void setCurSubContestId(String curSubContestId) {
		// A new value changes which entry the next getInitSubContestInfo call returns.
		this.curSubContestId = curSubContestId;
	}
	/**H5 的当前分赛事ID**/
	private String curSubContestId;

}
