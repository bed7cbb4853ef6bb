/*
 * Gives the id and name of one sub-division of a contest.
 */
package com.brinevik.cmdm.entity.contest;

import java.io.Serializable;

/**
 * 赛事的子赛区
 */
public class SubContestInfo implements Serializable {
    /**
     * A String id, in the same form as ContestInfo.contestId.
     */
    private String contestId;
    private String contestName;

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
}
