/*
 * Each constant maps to its int code through toInt: ASC is 0 and DESC is 1.
 */
package com.melvenia.common.enums;

/**
 * 列表排序：正序(0)、倒序(1)
 */
public enum SortOrder {
	ASC(0),
	DESC(1);

	private final int value;

	SortOrder(int value) {
		this.value = value;
	}

	public int toInt() {
		return value;
	}
}
