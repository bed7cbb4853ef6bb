/*
 * Cache row holding a data string, its key and the time it was stored. It uses plain getters and
 * setters, with no logic.
 */
package com.melvenia.android.model.bean.table;

public class CacheDataDto {
    /**
     * 数据内容
     */
    private String data;

    /**
     * 缓存id
     */
    private String cacheId;
    /**
     * 缓存时间
     */
    private long createTime;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getCacheId() {
        return cacheId;
    }

    public void setCacheId(String cacheId) {
        this.cacheId = cacheId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
