/*
 * Wraps a single list of content entries for a work's recommendations; the list stays null until
 * setContentList assigns it.
 */
package com.brinevik.cmdm.entity.detail;

import com.brinevik.cmdm.entity.recommend.recomList.ContentInfo;

import java.util.List;

/**
 * 猜你喜欢的作品
 */
public class LikingOpus {
    private List<ContentInfo> contentList;

    public List<ContentInfo> getContentList() {
        return contentList;
    }

    public void setContentList(List<ContentInfo> contentList) {
        this.contentList = contentList;
    }
}
