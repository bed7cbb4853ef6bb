/*
 * Requests a refresh. needRefresh defaults to false and refreshType to 0 until their setters are
 * called; subscribers read both values.
 */
package com.brinevik.cmdm.event;

public class RefreshEvent {

    private boolean needRefresh;
    private int refreshType;

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public int getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }
}
