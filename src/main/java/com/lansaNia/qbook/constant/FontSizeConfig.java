/*
 * Font size constant in sp; toInt gives the number, 18 for SIZE_DEFAUL.
 */
package com.lansaNia.qbook.constant;

/**
 * 阅读文字的字号（sp）
 */
public enum FontSizeConfig {
	SIZE_DEFAUL(18);

	private final int size;

	FontSizeConfig(int size) {
		this.size = size;
	}

	public int toInt() {
		return size;
	}
}
