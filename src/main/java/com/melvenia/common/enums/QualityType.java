/*
 * Each quality constant stores the numeric code that toInt returns.
 */
package com.melvenia.common.enums;

/**
 * 画质：标清(1)、高清(2)
 */
public enum QualityType {
	CLEAR(1),
	HIGH(2);

	private final int value;

	QualityType(int value) {
		this.value = value;
	}

	public int toInt() {
		return value;
	}
}
