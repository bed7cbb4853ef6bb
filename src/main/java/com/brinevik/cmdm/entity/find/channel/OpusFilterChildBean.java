/*
 * Holds one work from a filter result: two String ids, an int type, a name and a URL, all plain
 * fields behind getters and setters.
 */
package com.brinevik.cmdm.entity.find.channel;

import java.io.Serializable;

/**
 * 作品筛选结果中的作品
 */
public class OpusFilterChildBean implements Serializable {
    private String opusId;
    /**
     * hwOpusId is stored apart from opusId; nothing in this class derives one from the other or
     * keeps them consistent.
     */
    private String hwOpusId;
    /**
     * An unset type reads as 0.
     */
    private int opusType;
    private String opusName;
    private String opusUrl;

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

    public int getOpusType() {
        return opusType;
    }

    public void setOpusType(int opusType) {
        this.opusType = opusType;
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
}
