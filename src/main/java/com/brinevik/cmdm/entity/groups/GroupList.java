/*
 * Serializable list of circles paired with a total count.
 */
package com.brinevik.cmdm.entity.groups;

import java.io.Serializable;
import java.util.List;

public class GroupList implements Serializable{

	/**
	 * Set independently of circleAllList, so nothing keeps it equal to the list's size.
	 */
	private int total; //圈子总数
	private List<GroupItem> circleAllList;
	
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<GroupItem> getCircleAllList() {
		return circleAllList;
	}

	public void setCircleAllList(List<GroupItem> circleAllList) {
		this.circleAllList = circleAllList;
	}

	@Override
	public String toString() {
		return "GroupList{" +
				"total=" + total +
				", circleAllList=" + circleAllList +
				'}';
	}
}
