/*
 * Holds a list of SpecZoneDetail works and an int total stored separately, so total is not derived
 * from and may differ from the list size.
 */
package com.brinevik.cmdm.entity.recommend.specZone;

import java.util.List;

public class SpecZone {
    private List<SpecZoneDetail> list;
    private int total;

    public List<SpecZoneDetail> getList() {
        return list;
    }

    public void setList(List<SpecZoneDetail> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
