/*
 * Holds one recommended opus as a mutable row object, and every accessor stores or returns its
 * field unchanged. RecommendManager.saveRecommend finds a row by opusType plus hwOpusId, then
 * refreshes the remaining fields and time on each save.
 */
package com.brinevik.cmdm.db.entity;

/**
 * One row of RECMD (see RecmdDao), a recommended opus kept for the player's
 * "recommended works" panel when the network has none. imgResId is a local drawable (0 = use opusUrl).
 */
public class Recommend {
    private Long id;
    /**
     * Primitive, so it is 0 when unset; together with hwOpusId it is the lookup key that
     * saveRecommend uses.
     */
    private int opusType;
    private String opusId;
    private String hwOpusId;
    private String opusName;
    private String opusUrl;
    /**
     * RecommendManager fills this from Resources.getIdentifier, which returns 0 when no drawable
     * has the given name.
     */
    private int imgResId;
    /**
     * Epoch milliseconds; saveRecommend overwrites it with System.currentTimeMillis() on every
     * insert and every update.
     */
    private Long time;

    public Recommend() {
    }

    public Recommend(Long id, int opusType, String opusId, String hwOpusId, String opusName, String opusUrl, int imgResId, Long time) {
        this.id = id;
        this.opusType = opusType;
        this.opusId = opusId;
        this.hwOpusId = hwOpusId;
        this.opusName = opusName;
        this.opusUrl = opusUrl;
        this.imgResId = imgResId;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getOpusType() {
        return opusType;
    }

    public void setOpusType(int opusType) {
        this.opusType = opusType;
    }

    public String getOpusId() {
        return opusId;
    }

    public void setOpusId(String opusId) {
        this.opusId = opusId;
    }

    public String getHwOpusId() {
        return hwOpusId;
    }

    public void setHwOpusId(String hwOpusId) {
        this.hwOpusId = hwOpusId;
    }

    public String getOpusName() {
        return opusName;
    }

    public void setOpusName(String opusName) {
        this.opusName = opusName;
    }

    public String getOpusUrl() {
        return opusUrl;
    }

    public void setOpusUrl(String opusUrl) {
        this.opusUrl = opusUrl;
    }

    public int getImgResId() {
        return imgResId;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }


}
