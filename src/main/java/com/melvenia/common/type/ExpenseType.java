/*
 * Record types with their request codes 1 to 5. valueOf(int) looks a type up by code, and isJifen
 * groups codes 4 and 5.
 */
package com.melvenia.common.type;

/**
 * 流水记录的类型：漫币的充值、消费、佣金，积分的获得、消费（记录请求的type参数）
 */
public enum ExpenseType {
	/** 漫币充值 */
	MANBI_CHARGE(1),
	/** 漫币消费 */
	MANBI_CONSUME(2),
	/** 漫币佣金 */
	MANBI_COMMISSION(3),
	/** 积分获得 */
	JIFEN_OBTAIN(4),
	/** 积分消费 */
	JIFEN_CONSUME(5);

	private final int value;

	ExpenseType(int value) {
		this.value = value;
	}

	public int toInt() {
		return value;
	}

	/**
	 * 按值取类型，未知的值为null
	 */
	public static ExpenseType valueOf(int value) {
		for (ExpenseType type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		return null;
	}

	/**
	 * 是否为积分的记录（否则为漫币）
	 */
	public boolean isJifen() {
		return this == JIFEN_OBTAIN || this == JIFEN_CONSUME;
	}
}
