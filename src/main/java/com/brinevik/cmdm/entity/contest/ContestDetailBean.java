/*
 * Wrapper whose only field is one ContestDetail, null until set and returned as stored.
 */
package com.brinevik.cmdm.entity.contest;

/**H5 赛事详情数据实
 * **/
public class ContestDetailBean {
	
	/**赛事详细信息**/
	private ContestDetail contestDetail;
	
	public ContestDetail getContestDetail() {
		return contestDetail;
	}
	public void setContestDetail(ContestDetail contestDetail) {
		this.contestDetail = contestDetail;
	}
	
	
}
