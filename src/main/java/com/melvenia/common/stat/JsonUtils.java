/*
 * Builds JSON array text from the arguments in order and turns nulls into empty strings. No
 * arguments give "[]".
 */
package com.melvenia.common.stat;

import org.json.JSONArray;

/**
 * 统计参数转JSON数组文本
 */
public class JsonUtils {

	public static String toJson(Object... values) {
		JSONArray array = new JSONArray();
		if (values != null) {
			for (Object value : values) {
				array.put(value == null ? "" : value);
			}
		}
		return array.toString();
	}
}
