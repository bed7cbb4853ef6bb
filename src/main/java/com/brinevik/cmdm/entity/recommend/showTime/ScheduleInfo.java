/*
 * Groups a list of ScheduleItem entries under one long scheduleTime, with two related string
 * fields.
 */
package com.brinevik.cmdm.entity.recommend.showTime;

import java.util.List;

public class ScheduleInfo {
    public long scheduleTime;
    public List<ScheduleItem> list;
    public String scheduleTimeWeekDay;
    public String scheduleTimeFormat;
}
