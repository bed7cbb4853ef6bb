/*
 * Keeps one named store per cache name and wraps every read and write so no call throws: each
 * failure is printed and becomes null, false or a silent no-op. Helpers come from get or
 * getDefault, and every accessor reaches the store through getOrCreateCache, which builds it
 * lazily on first use. Values are stored either as fastjson text or as Serializable objects, and
 * the Observable methods defer a read until subscription.
 */
package com.brinevik.core.cache;

import com.alibaba.fastjson.JSON;
import com.brinevik.core.App;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * 数据缓存
 */
public class CacheHelper {
    private static String DEFAULT_CACHE = "MG_default";
    /**
     * Registry of helpers by name, touched only inside the synchronized get, so repeated calls
     * with one name return the same instance.
     */
    private static Map<String, CacheHelper> mInstanceMap = new HashMap<String, CacheHelper>();

    /**
     * Per instance despite the prefix; volatile so the double-checked creation below publishes a
     * fully built cache to other threads.
     */
    private volatile ACache sCache;
    private String mCacheName;

    public static CacheHelper getDefault() {
        return CacheHelper.get(DEFAULT_CACHE);
    }

    /**
     * The class-level lock stops two threads from creating duplicate helpers for the same name.
     */
    public static synchronized CacheHelper get(String name) {
        CacheHelper instance = mInstanceMap.get(name);
        if (instance == null) {
            instance = new CacheHelper(name);
            mInstanceMap.put(name, instance);
        }
        return instance;
    }

    private CacheHelper(String name) {
        mCacheName = name;
    }

    private ACache getOrCreateCache() {
        // Unlocked fast path after the first call; the second check under the lock stops two
        // racing threads from both creating the cache.
        if (sCache == null) {
            synchronized (this) {
                if (sCache == null) {
                    try {
                        sCache = ACache.get(App.getApplication(), mCacheName);
                    } catch (Exception e) {
                        // The fallback ACache.NULL is kept after a failure, so creation is not
                        // retried for the life of this helper.
                        sCache = ACache.NULL;
                        e.printStackTrace();
                    }
                }
            }
        }

        return sCache;
    }

    public void put(String key, String value) {
        try {
            getOrCreateCache().put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void put(String key, String value, int saveTime) {
        try {
            getOrCreateCache().put(key, value, saveTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        String value = null;
        try {
            value = getOrCreateCache().getAsString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns false when serialization throws or yields null; put swallows storage errors itself,
     * so true means only that JSON text was produced.
     */
    public <T> boolean putAsJson(String key, T value, int saveTime) {
        try {
            String json = JSON.toJSONString(value);
            if (json != null) {
                put(key, json, saveTime);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public <T> boolean putAsJson(String key, T value) {
        try {
            String json = JSON.toJSONString(value);
            if (json != null) {
                put(key, json);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public <T> T getFromJson(String key, Class<T> clazz) {
        T value = null;
        try {
            // The text comes through getAsString, so a storage failure already becomes null before
            // parsing, and parse errors also give null.
            value = JSON.parseObject(getAsString(key), clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Unlike the other put overloads, reports whether the write ran without an exception.
     */
    public boolean put(String key, Serializable value) {
        boolean isOk = false;
        try {
            getOrCreateCache().put(key, value);
            isOk = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOk;
    }

    public void put(String key, Serializable value, int saveTime) {
        try {
            getOrCreateCache().put(key, value, saveTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getAsObject(String key) {
        Object value = null;
        try {
            value = getOrCreateCache().getAsObject(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cast to T is unchecked and erased, so a stored object of the wrong type only fails
        // where the caller assigns the result.
        return (T) value;
    }

    /**
     * Nothing is read until subscription, and the read runs on whatever scheduler the subscriber
     * uses.
     */
    public <T> Observable<T> getAsObjectObservable(final String key) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return CacheHelper.this.<T>getAsObject(key);
            }
        });
    }

    public <T> Observable<T> getFromJsonObservable(final String key, final Class<T> clazz) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return CacheHelper.this.getFromJson(key, clazz);
            }
        });
    }

    public boolean remove(String key) {
        boolean isOk = false;
        try {
            isOk = getOrCreateCache().remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOk;
    }

    public void clear() {
        try {
            getOrCreateCache().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
