/*
 * Network kinds, each carrying an integer code; fromValue maps a code back to its constant.
 */
package com.brinevik.constant;

/**
 * 网络类型。
 */
public enum NetworkType {
	NONE(0), WIFI(1), CMNET(2), CMWAP(3);

	private final int value;

	NetworkType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Linear scan over the constants; any code other than 0 to 3, for example 5, yields NONE
	 * rather than null.
	 */
	public static NetworkType fromValue(int value) {
		for (NetworkType type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		return NONE;
	}
}
