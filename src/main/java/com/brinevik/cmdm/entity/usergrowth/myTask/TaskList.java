/*
 * Wraps the list of TaskType groups; the list is null until setTaskList is called.
 */
package com.brinevik.cmdm.entity.usergrowth.myTask;

import java.util.List;

public class TaskList {
    private List<TaskType> taskList;

    public List<TaskType> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<TaskType> taskList) {
        this.taskList = taskList;
    }
}
