/*
 * Serializable page of results whose item list is never null: it starts empty, and setItems turns
 * null into a new empty list. Callers can therefore iterate getItems without a null check.
 */
package com.brinevik.model.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一页列表数据：本页条目、总页数、总条数、本页最后一条的位置。
 */
public class PageResult implements Serializable {

	private ArrayList items = new ArrayList();
	private int totalPages;
	private int totalNumber;
	/**
	 * lastPosition, totalPages and totalNumber are stored as given and default to 0; nothing here
	 * checks them against the item count.
	 */
	private int lastPosition;

	public ArrayList getItems() {
		return items;
	}

	public void setItems(ArrayList items) {
		this.items = items == null ? new ArrayList() : items;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public int getTotalNumber() {
		return totalNumber;
	}

	public void setTotalNumber(int totalNumber) {
		this.totalNumber = totalNumber;
	}

	public int getLastPosition() {
		return lastPosition;
	}

	public void setLastPosition(int lastPosition) {
		this.lastPosition = lastPosition;
	}
}
