/*
 * Null-tolerant collection checks: a null collection counts as empty, with size 0.
 */
package com.melvenia.common.util;

import java.util.Collection;

/**
 * 集合判空、取大小（null 视为空）
 */
public class ListUtils {

	public static boolean isEmpty(Collection<?> list) {
		return list == null || list.isEmpty();
	}

	public static int size(Collection<?> list) {
		return list == null ? 0 : list.size();
	}
}
