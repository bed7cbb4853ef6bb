/*
 * Serializable holder for a fan count and a list of Friend entries; fansNum is set on its own and
 * is not derived from fansList.
 */
package com.brinevik.cmdm.entity.my.circle;

import java.io.Serializable;
import java.util.List;

public class FansList implements Serializable {
    private int fansNum;
    private List<Friend> fansList;

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public List<Friend> getFansList() {
        return fansList;
    }

    public void setFansList(List<Friend> fansList) {
        this.fansList = fansList;
    }

    /**
     * A fresh object gives FansList{fansNum=0, fansList=null}.
     */
    @Override
    public String toString() {
        return "FansList{" +
                "fansNum=" + fansNum +
                ", fansList=" + fansList +
                '}';
    }
}
