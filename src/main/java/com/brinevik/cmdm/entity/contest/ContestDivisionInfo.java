/*
 * Node of a contest division tree: ID, name, level, a player flag kept as a string, and a list of
 * child divisions of the same type. Equality and hashing use only the ID and name, and toString
 * returns the name.
 */
package com.brinevik.cmdm.entity.contest;

import java.util.List;

/**赛事赛区当前分区信息实体
 * **/
public class ContestDivisionInfo {
	
	/**分区编号【H5带回解析得到】**/
	private String contestDId;
	/**分区名字**/
	private String contestDName;
	/**分区级别**/
	private String divisionLevel;
	/**是否有参赛者**/
	private String hasPlayerFlg;
	/**
	 * <p>
	 * 分赛区数据结构：
	 * </p>
	 * **/
	private List<ContestDivisionInfo> subContestDList;
	public String getContestDId() {
		return contestDId;
	}
	public void setContestDId(String contestDId) {
		this.contestDId = contestDId;
	}
	public String getContestDName() {
		return contestDName;
	}
	public void setContestDName(String contestDName) {
		this.contestDName = contestDName;
	}
	public String getDivisionLevel() {
		return divisionLevel;
	}
	public void setDivisionLevel(String divisionLevel) {
		this.divisionLevel = divisionLevel;
	}
	public String getHasPlayerFlg() {
		return hasPlayerFlg;
	}
	public void setHasPlayerFlg(String hasPlayerFlg) {
		this.hasPlayerFlg = hasPlayerFlg;
	}
	public List<ContestDivisionInfo> getSubContestDList() {
		return subContestDList;
	}
	public void setSubContestDList(List<ContestDivisionInfo> subContestDList) {
		this.subContestDList = subContestDList;
	}
	
	@Override
	public boolean equals(Object o) {
		// Equal when ID and name both match, with null matching null; level, player flag and
		// children are ignored, so divisions with different children compare equal.
		if (o != null && o instanceof ContestDivisionInfo) {
			ContestDivisionInfo item = (ContestDivisionInfo)o;
			if (eq(this.contestDId, item.contestDId) &&
					eq(this.contestDName, item.contestDName)) {
				return true;
			}
		}
		return false;
	}
	@Override
	public int hashCode() {
		// Hashes the same two fields equals compares, so equal divisions give equal hashes; for
		// example, a null ID and a null name give 31*0+0 = 0.
		int h = contestDId == null ? 0 : contestDId.hashCode();
		return 31 * h + (contestDName == null ? 0 : contestDName.hashCode());
	}
	/**
	 * Null-tolerant string comparison used by equals: two nulls are equal, and null against a
	 * non-null value is not.
	 */
	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
	@Override
	public String toString() {
		// Returns the name itself, which may be null; string concatenation then yields "null".
		return contestDName;
	}
	
	
}
