/*
 * Serializes objects to JSON with one shared Jackson mapper built once at class load.
 */
package com.brinevik.framwork.util;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 对象转json文本（bean按字段名注解取键名）
 */
public class JsonUtil {

	private static final ObjectMapper MAPPER = createMapper();

	/**
	 * 新的ObjectMapper，忽略bean里没有的字段
	 */
	public static ObjectMapper createMapper() {
		return new ObjectMapper().configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	/**
	 * 转换失败时返回null
	 */
	public static String toJson(Object value) {
		// Any serialization exception is logged and turned into null, so callers must check for
		// null.
		try {
			return MAPPER.writeValueAsString(value);
		} catch (Exception e) {
			Logger.error("JsonUtil", "toJson failed: " + e);
			return null;
		}
	}
}
