/*
 * Holds the OpusDetail items of one opus type, together with a total count.
 */
package com.brinevik.cmdm.entity.common;

import com.brinevik.cmdm.entity.detail.OpusDetail;

import java.util.List;

public class ZoneOpusList {
    /**
     * Primitive, so it is 0 when unset.
     */
    private int opusType;
    /**
     * Stored separately, so it can differ from opusList.size().
     */
    private int total;
    /**
     * Null when never set; callers test it before iterating.
     */
    private List<OpusDetail> opusList;

    public int getOpusType() {
        return opusType;
    }

    public void setOpusType(int opusType) {
        this.opusType = opusType;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<OpusDetail> getOpusList() {
        return opusList;
    }

    public void setOpusList(List<OpusDetail> opusList) {
        this.opusList = opusList;
    }
}
