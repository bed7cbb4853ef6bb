/*
 * Holds monthly ticket rank entries together with a total count; the list is stored and returned
 * as given, and stays null until set.
 */
package com.brinevik.cmdm.entity.rank;

import java.util.List;

/**
 * 从月票排行列表中拿日月总排行
 */
public class MonthlyTicketRankListBean {
	private int total;
	private List<MonthlyTicketRankInfo> rankList;
	
	
	public List<MonthlyTicketRankInfo> getRankList() {
		return rankList;
	}
	public void setRankList(List<MonthlyTicketRankInfo> rankList) {
		this.rankList = rankList;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	
}
