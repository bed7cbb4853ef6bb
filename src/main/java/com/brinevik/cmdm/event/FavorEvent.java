/*
 * Event describing a change in an opus's favourite state, sent between the detail page, the player
 * and the shelf. Its fields are public and can also be set through setters. isFavored, isFavor and
 * isCollected all return the same favored flag.
 */
package com.brinevik.cmdm.event;

/**
 * 收藏状态变化（详情页、播放器、书架之间同步）
 */
public class FavorEvent {
    public String opusId;
    public String hwOpusId;
    public int channelId;
    public int itemIndex;
    public boolean favored;
    public int opusType;
    public int voteNum;
    public int totalVoteNum;

    public FavorEvent() {
    }

    /**
     * Sets only hwOpusId, favored and opusType; opusId stays null and channelId, itemIndex and
     * both vote counts stay 0 unless set afterwards.
     */
    public FavorEvent(String hwOpusId, boolean favored, int opusType) {
        this.hwOpusId = hwOpusId;
        this.favored = favored;
        this.opusType = opusType;
    }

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

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public int getOpusType() {
        return opusType;
    }

    /** 收藏（true）或取消收藏（false） */
    public boolean isFavored() {
        return favored;
    }

    public boolean isFavor() {
        return favored;
    }

    public boolean isCollected() {
        return favored;
    }
}
