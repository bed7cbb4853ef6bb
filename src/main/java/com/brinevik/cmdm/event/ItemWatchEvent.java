/*
 * Event naming the opus and the item the player started to show, both by their hw ids. With the
 * no-argument constructor both ids stay null until set.
 */
package com.brinevik.cmdm.event;

/**
 * 播放器中开始观看某一话/集
 */
public class ItemWatchEvent {
    private String hwOpusId;
    private String hwItemId;

    public ItemWatchEvent() {
    }

    public ItemWatchEvent(String hwOpusId, String hwItemId) {
        this.hwOpusId = hwOpusId;
        this.hwItemId = hwItemId;
    }

    public String getHwOpusId() {
        return hwOpusId;
    }

    public void setHwOpusId(String hwOpusId) {
        this.hwOpusId = hwOpusId;
    }

    public String getHwItemId() {
        return hwItemId;
    }

    public void setHwItemId(String hwItemId) {
        this.hwItemId = hwItemId;
    }
}
