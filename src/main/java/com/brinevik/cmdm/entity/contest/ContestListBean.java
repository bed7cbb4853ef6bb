/*
 * Pairs the ongoing and ended contest lists, each returned as stored and null until set.
 */
package com.brinevik.cmdm.entity.contest;

import java.util.List;

public class ContestListBean {

	/**
	 * ContestInfo resolves from this package, since no import names it.
	 */
	private List<ContestInfo> contestIngList; //进行中的赛事
	private List<ContestInfo> contestEdList; //已结束的赛事
	public List<ContestInfo> getContestEdList() {
		return contestEdList;
	}
	public void setContestEdList(List<ContestInfo> contestEdList) {
		this.contestEdList = contestEdList;
	}
	public List<ContestInfo> getContestIngList() {
		return contestIngList;
	}
	public void setContestIngList(List<ContestInfo> contestIngList) {
		this.contestIngList = contestIngList;
	}
	
}
