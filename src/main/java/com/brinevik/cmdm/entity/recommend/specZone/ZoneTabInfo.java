/*
 * One tab of a zone header, pairing an opusType number with the tab's title text; both fields are
 * read and written only through the plain accessors.
 */
package com.brinevik.cmdm.entity.recommend.specZone;

public class ZoneTabInfo {
    private int opusType;
    private String tabTitle;

    public int getOpusType() {
        return opusType;
    }

    public void setOpusType(int opusType) {
        this.opusType = opusType;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }
}
