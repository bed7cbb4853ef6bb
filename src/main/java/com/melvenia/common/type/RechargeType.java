/*
 * Recharge targets with codes 0 and 1; a lookup by code never returns null.
 */
package com.melvenia.common.type;

/**
 * 漫币充值的对象：给自己充值或给别人充值
 */
public enum RechargeType {
	/** 给自己充值 */
	MANBI_ONESELF(0),
	/** 给别人充值 */
	MANBI_OTHERS(1);

	private final int value;

	RechargeType(int value) {
		this.value = value;
	}

	public int toInt() {
		return value;
	}

	/**
	 * 按值取类型，未知的值为给自己充值
	 */
	public static RechargeType valueOf(int value) {
		for (RechargeType type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		return MANBI_ONESELF;
	}
}
