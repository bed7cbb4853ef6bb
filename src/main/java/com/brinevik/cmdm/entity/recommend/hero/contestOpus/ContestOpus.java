/*
 * Pairs a section title with a list of ContentInfo works for the contest area; both are stored as
 * given, so the title and list stay null when never set.
 */
package com.brinevik.cmdm.entity.recommend.hero.contestOpus;

import com.brinevik.cmdm.entity.recommend.recomList.ContentInfo;

import java.util.List;

/**
 * 赛区作品
 */
public class ContestOpus {
    private String title;
    private List<ContentInfo> opusList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ContentInfo> getOpusList() {
        return opusList;
    }

    public void setOpusList(List<ContentInfo> opusList) {
        this.opusList = opusList;
    }
}
