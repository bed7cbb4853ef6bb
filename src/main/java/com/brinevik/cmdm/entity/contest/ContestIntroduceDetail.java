/*
 * Contest introduction content: a description string, a list of description images and a list of
 * opus columns, each held by reference with plain accessors.
 */
package com.brinevik.cmdm.entity.contest;

import com.brinevik.cmdm.entity.detail.topic.PicInfo;

import java.util.List;

/**赛事介绍信息
 * **/
public class ContestIntroduceDetail {

	/**赛事描述**/
	private String contestDes;
	/**图片列表**/
	private List<PicInfo> desImgList;
	
	/**
	 * Each column is a ContestIntroduceOpusInfo carrying its own title, type, count, more-flag and
	 * works.
	 */
	private List<ContestIntroduceOpusInfo> opusColumnList;

	public String getContestDes() {
		return contestDes;
	}

	public void setContestDes(String contestDes) {
		this.contestDes = contestDes;
	}

	public List<PicInfo> getDesImgList() {
		return desImgList;
	}

	public void setDesImgList(List<PicInfo> desImgList) {
		this.desImgList = desImgList;
	}

	public List<ContestIntroduceOpusInfo> getOpusColumnList() {
		return opusColumnList;
	}

	public void setOpusColumnList(List<ContestIntroduceOpusInfo> opusColumnList) {
		this.opusColumnList = opusColumnList;
	}

	
}
