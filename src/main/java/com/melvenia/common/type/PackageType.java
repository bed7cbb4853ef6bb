/*
 * Four package kinds, each carrying the int code 1 to 4 that toInt returns.
 */
package com.melvenia.common.type;

/**
 * 包类型（漫画、杂志、品牌、场景），toInt() 是加载请求中发送的类型值
 */
public enum PackageType {
	CARTOON_PACKAGE(1),
	MAGAZINE_PACKAGE(2),
	BRAND_PACKAGE(3),
	PLACE_PACKAGE(4);

	private final int value;

	PackageType(int value) {
		this.value = value;
	}

	public int toInt() {
		return value;
	}
}
