/*
 * Wraps the list of ScheduleInfo entries for the schedule; the list is null until setScheduleList
 * is called.
 */
package com.brinevik.cmdm.entity.recommend.showTime;

import java.util.List;

/**
 * 放送时间表
 */
public class ShowTime {
    private List<ScheduleInfo> scheduleList;

    public List<ScheduleInfo> getScheduleList() {
        return scheduleList;
    }

    public void setScheduleList(List<ScheduleInfo> scheduleList) {
        this.scheduleList = scheduleList;
    }
}
