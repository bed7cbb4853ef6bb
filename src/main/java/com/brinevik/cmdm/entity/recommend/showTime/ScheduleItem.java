/*
 * Describes one scheduled work: its opusType, the two ids opusId and hwOpusId, its name, URL,
 * covers, author and lastItemName, plus positionId and groupId. Every setter returns this, so an
 * item can be built in one chained expression such as new
 * ScheduleItem().setOpusId(id).setOpusName(name). Getters return the stored values unchanged, and
 * the class is marked Serializable.
 */
package com.brinevik.cmdm.entity.recommend.showTime;

import com.brinevik.cmdm.entity.common.CoverInfo;

import java.io.Serializable;
import java.util.List;

public class ScheduleItem implements Serializable {
    private int opusType;
    private String opusId;
    private String hwOpusId;
    private String opusName;
    private String opusUrl;
    private List<CoverInfo> coverList;
    private String authorName;
    private String lastItemName;
    /**
     * positionId and groupId stay 0 until set; no other field in the class is derived from them.
     */
    private int positionId;
    private int groupId;

    public int getPositionId() {
        return positionId;
    }

    /**
     * Returns this rather than void, the pattern every setter in this class follows, so calls can
     * be chained.
     */
    public ScheduleItem setPositionId(int positionId) {
        this.positionId = positionId;
        return this;
    }

    public int getGroupId() {
        return groupId;
    }

    public ScheduleItem setGroupId(int groupId) {
        this.groupId = groupId;
        return this;
    }

   public String getOpusId() {
        return opusId;
    }

    public String getHwOpusId() {
        return hwOpusId;
    }

    public int getOpusType() {
        return opusType;
    }

    public String getOpusName() {
        return opusName;
    }

    public String getOpusUrl() {
        return opusUrl;
    }

    /**
     * Returns the field's own list reference, so changes made through it also change this item.
     */
    public List<CoverInfo> getCoverList() {
        return coverList;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getLastItemName() {
        return lastItemName;
    }

    public ScheduleItem setOpusId(String opusId) {
        this.opusId = opusId;
        return this;
    }

    public ScheduleItem setHwOpusId(String hwOpusId) {
        this.hwOpusId = hwOpusId;
        return this;
    }

    public ScheduleItem setOpusType(int opusType) {
        this.opusType = opusType;
        return this;
    }

    public ScheduleItem setOpusName(String opusName) {
        this.opusName = opusName;
        return this;
    }

    public ScheduleItem setOpusUrl(String opusUrl) {
        this.opusUrl = opusUrl;
        return this;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later edits to that list are seen
     * here; null is accepted.
     */
    public ScheduleItem setCoverList(List<CoverInfo> coverList) {
        this.coverList = coverList;
        return this;
    }

    public ScheduleItem setAuthorName(String authorName) {
        this.authorName = authorName;
        return this;
    }

    public ScheduleItem setLastItemName(String lastItemName) {
        this.lastItemName = lastItemName;
        return this;
    }
}
