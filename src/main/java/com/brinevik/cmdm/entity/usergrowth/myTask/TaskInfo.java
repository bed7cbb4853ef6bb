/*
 * Describes one growth task with its id, name, icon, action code, default prize text, completion
 * flag and prize list; isTaskCompleted turns the int flag into a boolean.
 */
package com.brinevik.cmdm.entity.usergrowth.myTask;

import com.brinevik.cmdm.entity.base.BaseTaskPrizeInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 成长任务
 */
public class TaskInfo implements Serializable {
    private int taskId;
    private String taskName;
    private String taskIcon;
    /**
     * actionCode is an int stored as received; this class does not interpret it.
     */
    private int actionCode;
    private String defaultShowPrize;
    /**
     * Kept as the raw int instead of a boolean; isTaskCompleted is the one place here that reads
     * it as a yes or no.
     */
    private int isComplete;
    private List<BaseTaskPrizeInfo> prizeList;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskIcon() {
        return taskIcon;
    }

    public void setTaskIcon(String taskIcon) {
        this.taskIcon = taskIcon;
    }

    public int getActionCode() {
        return actionCode;
    }

    public void setActionCode(int actionCode) {
        this.actionCode = actionCode;
    }

    public String getDefaultShowPrize() {
        return defaultShowPrize;
    }

    public void setDefaultShowPrize(String defaultShowPrize) {
        this.defaultShowPrize = defaultShowPrize;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public List<BaseTaskPrizeInfo> getPrizeList() {
        return prizeList;
    }

    public void setPrizeList(List<BaseTaskPrizeInfo> prizeList) {
        this.prizeList = prizeList;
    }

    /**
     * True only when isComplete equals exactly 1: a value of 1 gives true, while 0, 2 or -1 all
     * give false, and an unset flag reads 0 and so counts as not completed.
     */
    public boolean isTaskCompleted() {
        return isComplete == 1;
    }
}
