/*
 * Has the same shape as the other single-list section holders: a ContentInfo list that can be
 * passed to the constructor or set later, kept as the same list reference it is given.
 */
package com.brinevik.cmdm.entity.recommend.recomd.common;

import com.brinevik.cmdm.entity.recommend.recomList.ContentInfo;

import java.util.List;

/**
 * 推荐页“我的推荐”横向列表区
 */
public class MyRecomdBean {
    private List<ContentInfo> contentList;

    public MyRecomdBean() {
    }

    public MyRecomdBean(List<ContentInfo> contentList) {
        this.contentList = contentList;
    }

    public List<ContentInfo> getContentList() {
        return contentList;
    }

    public void setContentList(List<ContentInfo> contentList) {
        this.contentList = contentList;
    }
}
