/*
 * Log kinds with the fixed integer codes 1 to 3, used as ReportEntry.type and to choose the file
 * name in Reporter.
 */
package com.melvenia.android.logging.model;

/**
 * 日志种类：操作日志、质量指标、异常日志
 */
public enum IndicatorType {
	OPERATION_LOG(1),
	QUALITY_INDICATORS(2),
	EXCEPTION_LOG(3);

	private final int value;

	IndicatorType(int value) {
		this.value = value;
	}

	public int toInt() {
		return value;
	}

	/**
	 * 由数值取日志种类，未知数值返回null
	 */
	public static IndicatorType valueOf(int value) {
		// Overloads the generated valueOf(String) with a linear scan of the constants by their
		// code.
		for (IndicatorType type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		return null;
	}
}
