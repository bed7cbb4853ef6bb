/*
 * Stores a String id, an int type and a name for one item, with no checks between them.
 */
package com.brinevik.cmdm.entity.zone;

import java.io.Serializable;

/**
 * 个人空间中参加的赛事/圈子；dataType 1 = 圈子（dataId 为圈子 id）
 */
public class ContestData implements Serializable {
    private String dataId;
    /**
     * dataType reads 0 when unset, which is not the circle value, so an object missing this field
     * is not taken as a circle by code comparing against 1.
     */
    private int dataType;
    private String name;

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
