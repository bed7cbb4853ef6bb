/*
 * Serializable pair of a contest id and its image.
 */
package com.brinevik.cmdm.entity.groups;

import com.brinevik.cmdm.entity.detail.topic.PicInfo;

import java.io.Serializable;

/** 
 * @description 圈子通告
 */
public class GroupContestInfo implements Serializable {

	private String contestId;
	/**
	 * Holds a PicInfo object rather than a URL string. Java serialization of this class also
	 * writes this field, so PicInfo must be serializable too.
	 */
	private PicInfo circleContestImgUrl;

	public String getContestId() {
		return contestId;
	}

	public void setContestId(String contestId) {
		this.contestId = contestId;
	}

	public PicInfo getCircleContestImgUrl() {
		return circleContestImgUrl;
	}

	public void setCircleContestImgUrl(PicInfo circleContestImgUrl) {
		this.circleContestImgUrl = circleContestImgUrl;
	}

}
