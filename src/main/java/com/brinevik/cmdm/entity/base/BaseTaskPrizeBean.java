/*
 * Wraps a list of task prize entries in a Serializable bean; the list starts null and the setter
 * stores the given reference.
 */
package com.brinevik.cmdm.entity.base;

import java.io.Serializable;
import java.util.List;

public class BaseTaskPrizeBean implements Serializable {
	private List<TaskPrizeInfo> ugResponseList;

	public List<TaskPrizeInfo> getUgResponseList() {
		return ugResponseList;
	}

	public void setUgResponseList(List<TaskPrizeInfo> ugResponseList) {
		this.ugResponseList = ugResponseList;
	}
}
