/*
 * Describes one work in a channel zone: two String ids, an int type, name, URL, description, the
 * name of the latest item, a long attention count and a list of cover images.
 */
package com.brinevik.cmdm.entity.recommend.specZone;

import com.brinevik.cmdm.entity.common.CoverInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 频道专区中的作品
 */
public class SpecZoneDetail implements Serializable {
    private String opusId;
    /**
     * The two id fields are kept side by side; nothing here links them, and either may be null
     * when not set.
     */
    private String hwOpusId;
    private int opusType;
    private String opusName;
    private String opusUrl;
    private String opusDesc;
    private String lastItemName;
    /**
     * attention is a long so large counts fit without int overflow; it reads 0 when unset.
     */
    private long attention;
    /**
     * coverList is stored as given and stays null if never set.
     */
    private List<CoverInfo> coverList;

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

    public String getOpusDesc() {
        return opusDesc;
    }

    public void setOpusDesc(String opusDesc) {
        this.opusDesc = opusDesc;
    }

    public String getLastItemName() {
        return lastItemName;
    }

    public void setLastItemName(String lastItemName) {
        this.lastItemName = lastItemName;
    }

    public long getAttention() {
        return attention;
    }

    public void setAttention(long attention) {
        this.attention = attention;
    }

    public List<CoverInfo> getCoverList() {
        return coverList;
    }

    public void setCoverList(List<CoverInfo> coverList) {
        this.coverList = coverList;
    }
}
