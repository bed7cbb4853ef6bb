/*
 * Holds one filter tag as an int id and a display name; an unset id reads as 0 and an unset name
 * as null.
 */
package com.brinevik.cmdm.entity.find.channel;

import java.io.Serializable;

/**
 * 频道筛选标签
 */
public class ChannelFilterTagChildBean implements Serializable {
    private int tagId;
    private String tagName;

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
