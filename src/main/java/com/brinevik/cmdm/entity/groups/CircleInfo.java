/*
 * Serializable wrapper that holds a single GroupItem, so the circle's details arrive nested under
 * one field.
 */
package com.brinevik.cmdm.entity.groups;

import java.io.Serializable;

/**
 * 
 * @description 查看圈子信息
 */
public class CircleInfo implements Serializable{
	private GroupItem circleInfo;
	
	public GroupItem getCircleInfo() {
		return circleInfo;
	}

	public void setCircleInfo(GroupItem circleInfo) {
		this.circleInfo = circleInfo;
	}

	@Override
	public String toString() {
		// Delegates to GroupItem.toString for the nested circle and prints null when it is unset.
		return "CircleInfo{" +
				"circleInfo=" + circleInfo +
				'}';
	}
}
