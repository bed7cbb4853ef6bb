/*
 * Keeps the like state of items for each praise type in two layers: an in-memory map per type,
 * backed by a persistent CacheHelper named after that type. Reads check memory first, fall back to
 * the persistent cache and store the result in memory, while setPraised writes both layers.
 */
package com.brinevik.cmdm.util;

import android.util.SparseArray;

import com.brinevik.core.cache.CacheHelper;
import com.brinevik.core.log.PrintLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 点赞状态缓存
 */
public class PraiseCache {

    private static PraiseCache instance;

    /**
     * Keyed by praise type; each inner map goes from an id to its liked state and is created on
     * first use by getPraiseMap.
     */
    private SparseArray<Map<String, Boolean>> praiseMaps;//按点赞类型分组的已赞id列表

    public static PraiseCache getInstance() {
        if (instance == null) {
            // Created at most once under the class lock; calls after that skip the lock.
            synchronized (PraiseCache.class) {
                if (instance == null) {
                    instance = new PraiseCache();
                }
            }
        }
        return instance;
    }

    private PraiseCache() {
        praiseMaps = new SparseArray<>();
    }

    /**
     * 清除所有点赞缓存
     */
    public void clearAll() {
        // The persistent caches are cleared only for types 0 and 1, while the memory layer is
        // cleared for every type.
        praiseMaps.clear();
        getCacheHelper(1).clear();
        getCacheHelper(0).clear();
    }

    /**
     * 是否已赞
     */
    public synchronized boolean isPraised(int praiseType, String opusId) {
        Map<String, Boolean> praiseMap = getPraiseMap(praiseType);
        Boolean praised = praiseMap.get(opusId);
        //缓存中没有的就取出来
        if (praised == null) {
            // On a miss in both layers the id is stored as false, so later lookups for ids never
            // liked stay in memory and skip the persistent cache.
            praised = (Boolean) getCacheHelper(praiseType).getAsObject(opusId);
            PrintLog.i("PraiseCacheUtils", "get data from keep cache:" + praised);
            praised = praised == null ? false : praised;
            praiseMap.put(opusId, praised);
        }
        return praised;
    }

    /**
     * 设置点赞状态，同时写入内存缓存和持久缓存
     */
    public synchronized void setPraised(int praiseType, String opusId, boolean praised) {
        Map<String, Boolean> praiseMap = getPraiseMap(praiseType);
        praiseMap.put(opusId, praised);
        // Written to both layers so that the state survives a restart and isPraised finds it in
        // memory without a disk read.
        getCacheHelper(praiseType).put(opusId, praised);
    }


    private Map<String, Boolean> getPraiseMap(int praiseType) {
        Map<String, Boolean> map = praiseMaps.get(praiseType);
        if (map == null) {
            map = new HashMap<>();
            praiseMaps.put(praiseType, map);
        }
        return map;
    }

    private CacheHelper getCacheHelper(int praiseType) {
        // The cache name is the prefix plus the type, for example "mg_praise_cache_1" for type 1.
        // It is looked up on every call rather than held in a field.
        CacheHelper cacheHelper = CacheHelper.get("mg_praise_cache_" + praiseType);
        return cacheHelper;
    }

}
