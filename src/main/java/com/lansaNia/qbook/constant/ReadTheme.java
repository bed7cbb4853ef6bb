/*
 * Each constant carries a fixed int returned by toInt: DEFAUL gives 2 and NIGHT_MODE gives 10.
 */
package com.lansaNia.qbook.constant;

/**
 * 阅读界面的主题编号（ThemeManager 保存的值），与阅读界面背景/字色的 1-10 号对应
 */
public enum ReadTheme {
	/** 默认主题：岁月 */
	DEFAUL(2),
	/** 夜间模式 */
	NIGHT_MODE(10);

	private final int value;

	ReadTheme(int value) {
		this.value = value;
	}

	public int toInt() {
		return value;
	}
}
