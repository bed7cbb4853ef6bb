/*
 * Describes one entry below the banner: an int id, a name and icon URL, and a work type plus a
 * link type and value that describe its link target.
 */
package com.brinevik.cmdm.entity.recommend.hero;

import java.io.Serializable;

/**
 * 英雄推荐页 banner 下方的入口
 */
public class BannerButtomInfo implements Serializable {
    private int id;
    private String name;
    private String iconUrl;
    private int opusType;
    /**
     * Uses the same linkType, linkValue and opusType names and types as BannerInfo, though the two
     * classes share no common type, so a handler must be written for each.
     */
    private int linkType;
    private String linkValue;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getOpusType() {
        return opusType;
    }

    public void setOpusType(int opusType) {
        this.opusType = opusType;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public String getLinkValue() {
        return linkValue;
    }

    public void setLinkValue(String linkValue) {
        this.linkValue = linkValue;
    }
}
