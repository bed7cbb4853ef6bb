/*
 * Plain holder for one cache row, keyed by a string rather than a generated number.
 */
package com.brinevik.cmdm.db.entity;

/**
 * One row of CACHE (see CacheDao): cacheId = CACHE_ID (primary key), data = DATA,
 * createTime = CREATE_TIME.
 */
public class CacheEntry {
    private String cacheId;
    private String data;
    private Long createTime;

    public CacheEntry() {
    }

    /**
     * Arguments follow the field order; nothing here checks that cacheId is set, though it is the
     * key.
     */
    public CacheEntry(String cacheId, String data, Long createTime) {
        this.cacheId = cacheId;
        this.data = data;
        this.createTime = createTime;
    }

    public String getCacheId() {
        return cacheId;
    }

    public void setCacheId(String cacheId) {
        this.cacheId = cacheId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }


}
