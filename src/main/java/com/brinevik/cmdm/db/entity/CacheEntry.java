package com.brinevik.cmdm.db.entity;

/**
 * One row of CACHE (see CacheDao): keyword = CACHE_ID (primary key), category = DATA,
 * timestamp = CREATE_TIME.
 */
public class CacheEntry {
    private String keyword;
    private String category;
    private Long timestamp;

    public CacheEntry() {
    }

    public CacheEntry(String keyword, String category, Long timestamp) {
        this.keyword = keyword;
        this.category = category;
        this.timestamp = timestamp;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }


}
