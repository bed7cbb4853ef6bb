/*
 * Header data for a zone: an int specZoneId and its list of ZoneTabInfo tabs. setTabs keeps the
 * given list reference and getTabs returns it unchanged, which may be null.
 */
package com.brinevik.cmdm.entity.recommend.specZone;

import java.util.List;

public class ZoneHeaderInfo {
    private int specZoneId;
    private List<ZoneTabInfo> tabs;

    public int getSpecZoneId() {
        return specZoneId;
    }

    public void setSpecZoneId(int specZoneId) {
        this.specZoneId = specZoneId;
    }

    public List<ZoneTabInfo> getTabs() {
        return tabs;
    }

    public void setTabs(List<ZoneTabInfo> tabs) {
        this.tabs = tabs;
    }
}
