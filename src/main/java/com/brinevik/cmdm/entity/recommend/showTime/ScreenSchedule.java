/*
 * Holds one screen of show times: a list of ScheduleInfo groups, a title kept in the field titile,
 * and a todayFlag. The accessors do no checks; todayFlag is false and the other fields are null
 * until they are set.
 */
package com.brinevik.cmdm.entity.recommend.showTime;

import java.util.List;

public class ScreenSchedule {
    private List<ScheduleInfo> showTimeList;
    private String titile;
    private boolean todayFlag;

    public String getTitile() {
        return titile;
    }

    public void setTitile(String titile) {
        this.titile = titile;
    }

    public boolean isTodayFlag() {
        return todayFlag;
    }

    public void setTodayFlag(boolean todayFlag) {
        this.todayFlag = todayFlag;
    }

    public List<ScheduleInfo> getShowTimeList() {
        return showTimeList;
    }

    public void setShowTimeList(List<ScheduleInfo> showTimeList) {
        this.showTimeList = showTimeList;
    }
}
