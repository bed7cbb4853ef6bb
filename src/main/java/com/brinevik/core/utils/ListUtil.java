/*
 * Null-tolerant checks for collections, maps and arrays, treating null and empty alike. Also an
 * index lookup that returns null instead of throwing for a null list or an out-of-range position.
 */
package com.brinevik.core.utils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 集合工具
 */
public class ListUtil {

    private ListUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    /**
     * 按位置取元素，列表为空或位置越界时返回null
     */
    public static <T> T getItemSafely(List<T> list, int position) {
        if (list == null || position < 0 || position >= list.size()) {
            return null;
        }
        // A null element at a valid position also returns null, indistinguishable from an
        // out-of-range position.
        return list.get(position);
    }
}
