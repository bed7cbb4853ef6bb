/*
 * Static map of objects shared across the process. Every method locks on the class, so calls from
 * different threads do not interleave.
 */
package com.melvenia.android.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * 进程内的对象缓存（如退出页面的推荐列表），程序退出后清空
 */
public class CacheHelper {

    private static final Map<String, Object> CACHE = new HashMap<String, Object>();

    private CacheHelper() {
    }

    /**
     * Needed beside get, which returns null both for a missing key and for a key stored with null.
     */
    public static synchronized boolean contains(String key) {
        return CACHE.containsKey(key);
    }

    public static synchronized Object get(String key) {
        return CACHE.get(key);
    }

    public static synchronized void put(String key, Object value) {
        CACHE.put(key, value);
    }

    public static synchronized void remove(String key) {
        CACHE.remove(key);
    }

    public static synchronized void clear() {
        CACHE.clear();
    }
}
