/*
 * Holds one list of app entries with a total count; the count is a separate int, so it need not
 * match the list's size.
 */
package com.brinevik.cmdm.entity.find.apphall;

import java.util.List;

public class AppListBean {
    private List<AppItem> appList;
    private int total;

    public List<AppItem> getAppList() {
        return appList;
    }

    public void setAppList(List<AppItem> appList) {
        this.appList = appList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
