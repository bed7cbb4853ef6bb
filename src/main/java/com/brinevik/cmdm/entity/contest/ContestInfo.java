/*
 * Describes one contest list entry: its id, its name and its images.
 */
package com.brinevik.cmdm.entity.contest;

import com.brinevik.cmdm.entity.detail.topic.PicInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 赛事列表项
 */
public class ContestInfo implements Serializable {
    /**
     * Kept as a String id, not a number.
     */
    private String contestId;
    private String contestName;
    /**
     * Holds a list of PicInfo entries rather than a single URL string; it is null when never set.
     */
    private List<PicInfo> contestImgUrl;

    public String getContestId() {
        return contestId;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }

    public String getContestName() {
        return contestName;
    }

    public void setContestName(String contestName) {
        this.contestName = contestName;
    }

    public List<PicInfo> getContestImgUrl() {
        return contestImgUrl;
    }

    public void setContestImgUrl(List<PicInfo> contestImgUrl) {
        this.contestImgUrl = contestImgUrl;
    }
}
