/*
 * One page of contest entrants: the total count, the current page number and the entrants on that
 * page.
 */
package com.brinevik.cmdm.entity.contest;

import java.util.List;

/**赛事作品参与者列表信息实体对象
 * **/
public class ContestPlayerListBean {

	/**
	 * total and curPageNo are stored as given; nothing here checks curPageNo or the list size
	 * against total.
	 */
	private int total;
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
