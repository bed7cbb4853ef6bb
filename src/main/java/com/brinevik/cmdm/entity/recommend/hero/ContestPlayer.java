/*
 * Paged contest player result: a total count, the current page number and the players on that
 * page, all plain fields with no consistency checks between them.
 */
package com.brinevik.cmdm.entity.recommend.hero;

import com.brinevik.cmdm.entity.contest.ContestPlayerInfo;

import java.util.List;

public class ContestPlayer {
	private int total;
	/**
	 * Has no initializer, so it reads 0 until set.
	 */
	private int curPageNo;
	private List<ContestPlayerInfo> contestPlayList;
	
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public List<ContestPlayerInfo> getContestPlayList() {
		return contestPlayList;
	}
	public void setContestPlayList(List<ContestPlayerInfo> contestPlayList) {
		this.contestPlayList = contestPlayList;
	}
	public int getCurPageNo() {
		return curPageNo;
	}
	public void setCurPageNo(int curPageNo) {
		this.curPageNo = curPageNo;
	}
	
	
}
