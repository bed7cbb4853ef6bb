/*
 * Groups TaskInfo entries under one type name, so tasks form two levels: TaskList holds TaskType
 * groups and each group holds its TaskInfo items.
 */
package com.brinevik.cmdm.entity.usergrowth.myTask;

import java.io.Serializable;
import java.util.List;

/**
 * 一类任务（每日任务、新手任务…）
 */
public class TaskType implements Serializable {
    private String taskTypeName;
    private List<TaskInfo> taskItemList;

    public String getTaskTypeName() {
        return taskTypeName;
    }

    public void setTaskTypeName(String taskTypeName) {
        this.taskTypeName = taskTypeName;
    }

    public List<TaskInfo> getTaskItemList() {
        return taskItemList;
    }

    public void setTaskItemList(List<TaskInfo> taskItemList) {
        this.taskItemList = taskItemList;
    }
}
