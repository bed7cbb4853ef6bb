package com.brinevik.framwork.util;

import com.melvenia.common.json.JsonNameIntrospector;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * 对象转json文本（bean按字段名注解取键名）
 */
public class JsonUtil {

	private static final ObjectMapper MAPPER = JsonNameIntrospector.createMapper();

	/**
	 * 转换失败时返回null
	 */
	public static String toJson(Object value) {
		try {
			return MAPPER.writeValueAsString(value);
		} catch (Exception e) {
			Logger.error("JsonUtil", "toJson failed: " + e);
			return null;
		}
	}
}
