/*
 * Wraps a varargs list of request strings; the array passed in is stored and returned as it is.
 */
package com.melvenia.android.logic.model;

/**
 * 请求参数：一组字符串，按请求约定的顺序
 */
public class ParamsModel {

	private final String[] data;

	public ParamsModel(String... data) {
		this.data = data;
	}

	public String[] getData() {
		return data;
	}
}
