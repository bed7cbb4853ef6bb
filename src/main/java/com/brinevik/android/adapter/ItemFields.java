/*
 * Reads display fields from list items of any shape: a Map is read by key, a CharSequence answers
 * only to title-like names, and any other object is read through a public no-argument getX or isX
 * method found by reflection. text, number, longNumber and flag all go through value and turn its
 * raw result into the wanted type, falling back to an empty string, a given default or false. The
 * name arrays give the lookup order for common roles, and text returns the first name that yields
 * a non-empty value.
 */
package com.brinevik.android.adapter;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 列表项的显示字段。列表项是 com.brinevik.model.dto 的对象（按 getter 读），
 * 或服务端没有注明 dataType 的 JSON 对象（Map，按键读）。按给出的字段名依次取第一个非空值。
 */
public final class ItemFields {

	/** 标题：作品名、名称、标题、关键字 */
	public static final String[] TITLE = { "opusName", "name", "title", "keyword", "text" };
	/** 封面地址 */
	static final String[] COVER = { "coverUrl", "cover", "imageUrl", "imgUrl", "image", "iconUrl", "icon", "url" };
	/** 第二行：作者、副标题、分类 */
	static final String[] SUBTITLE = { "author", "subtitle", "category", "typeName" };
	/** 描述 */
	static final String[] DESCRIPTION = { "description", "desc", "intro", "content", "updateInfo" };

	private ItemFields() {
	}

	/** 第一个非空字段的文本，都没有时为 "" */
	public static String text(Object item, String... names) {
		// Names are tried in the given order: for a Map holding name "" and title "Sea",
		// text(item, TITLE) skips opusName and name and returns "Sea". An empty names array gives
		// "".
		for (String name : names) {
			Object value = value(item, name);
			if (value != null && value.toString().length() > 0) {
				return value.toString();
			}
		}
		return "";
	}

	/** 整数字段，没有或不是数字时为 defaultValue */
	static int number(Object item, String name, int defaultValue) {
		Object value = value(item, name);
		// Numeric values are narrowed with intValue, so a Long or a Double such as 12.9 becomes
		// 12.
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		if (value != null) {
			// Other values are parsed from their trimmed text, so " 12 " gives 12, while "12.5" or
			// "abc" give defaultValue.
			try {
				return Integer.parseInt(value.toString().trim());
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		}
		return defaultValue;
	}

	/** 长整数字段 */
	static long longNumber(Object item, String name, long defaultValue) {
		Object value = value(item, name);
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		if (value != null) {
			try {
				return Long.parseLong(value.toString().trim());
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		}
		return defaultValue;
	}

	/** 布尔字段 */
	static boolean flag(Object item, String name) {
		Object value = value(item, name);
		if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue();
		}
		// Besides real Booleans, only the text "true" in any case or exactly "1" counts as set;
		// null, "yes" or "0" give false.
		return value != null && ("true".equalsIgnoreCase(value.toString()) || "1".equals(value.toString()));
	}

	/** 字段值：Map 按键取，对象按 getName()/isName() 取，字符串本身就是标题 */
	static Object value(Object item, String name) {
		if (item == null) {
			return null;
		}
		if (item instanceof Map) {
			return ((Map<?, ?>) item).get(name);
		}
		// A plain string item stands for its own title, so it answers only the name, title,
		// keyword and text fields and gives null for all others.
		if (item instanceof CharSequence) {
			return "name".equals(name) || "title".equals(name) || "keyword".equals(name)
					|| "text".equals(name) ? item : null;
		}
		// name must not be empty, since charAt(0) throws on "". The first letter is upper-cased,
		// so coverUrl looks for getCoverUrl and then isCoverUrl.
		String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
		Method method = find(item.getClass(), "get" + suffix);
		if (method == null) {
			method = find(item.getClass(), "is" + suffix);
		}
		if (method == null) {
			return null;
		}
		// Any failure inside the getter, including an exception it throws, is reported as a
		// missing field.
		try {
			return method.invoke(item);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * getMethod finds only public methods, inherited ones included; a void method with the wanted
	 * name counts as absent, so it is never called as a getter.
	 */
	private static Method find(Class<?> type, String methodName) {
		try {
			Method method = type.getMethod(methodName);
			return method.getReturnType() == void.class ? null : method;
		} catch (NoSuchMethodException e) {
			return null;
		}
	}
}
