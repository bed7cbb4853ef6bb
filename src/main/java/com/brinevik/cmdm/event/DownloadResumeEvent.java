/*
 * Carries a task id and a map from Integer keys to Long sizes. The constructor stores the map
 * reference as given.
 */
package com.brinevik.cmdm.event;

import java.util.HashMap;

public class DownloadResumeEvent {
    private HashMap<Integer, Long> sizeMap;
    private String taskId;

    public DownloadResumeEvent(HashMap<Integer, Long> map,String id) {
        this.sizeMap = map;
        this.taskId = id;
    }

    public HashMap<Integer, Long> getSizeMap() {
        return sizeMap;
    }

    public String getTaskId() {
        return taskId;
    }
}
