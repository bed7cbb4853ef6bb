/*
 * Wraps a list of ContentInfo for one horizontal section; it can be built empty and filled with
 * setContentList, or built directly around an existing list.
 */
package com.brinevik.cmdm.entity.recommend.recomd.anim;

import com.brinevik.cmdm.entity.recommend.recomList.ContentInfo;

import java.util.List;

/**
 * 动画推荐页“动画独播”横向列表区
 */
public class AnimOnlyBean {
    private List<ContentInfo> contentList;

    public AnimOnlyBean() {
    }

    public AnimOnlyBean(List<ContentInfo> contentList) {
        this.contentList = contentList;
    }

    public List<ContentInfo> getContentList() {
        return contentList;
    }

    public void setContentList(List<ContentInfo> contentList) {
        this.contentList = contentList;
    }
}
