/*
 * Carries one list of contest divisions, each of which may hold its own child divisions; the list
 * is null until set.
 */
package com.brinevik.cmdm.entity.contest;

import java.util.List;

/**H5 赛事赛区列表信息实体对象
 * **/
public class ContestDivisionListBean {
	/**当前赛事赛区列表**/
	private List<ContestDivisionInfo> contestDList; 
	public List<ContestDivisionInfo> getContestDList() {
		return contestDList;
	}

	public void setContestDList(List<ContestDivisionInfo> contestDList) {
		this.contestDList = contestDList;
	}
	
}
