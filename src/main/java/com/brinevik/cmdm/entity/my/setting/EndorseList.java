/*
 * Holds a total and a list of Endorse records, each naming a task, an opus by two ids, its type
 * and its name. Values are only stored and returned.
 */
package com.brinevik.cmdm.entity.my.setting;

import java.util.List;

public class EndorseList {
    /**
     * Not computed from setInfoList; callers set it, and it may differ from the list size.
     */
    private int total;
    private List<Endorse> setInfoList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Endorse> getSetInfoList() {
        return setInfoList;
    }

    public void setSetInfoList(List<Endorse> setInfoList) {
        this.setInfoList = setInfoList;
    }

    /**
     * Non-static inner class, so new instances need an enclosing EndorseList, e.g. endorseList.new
     * Endorse(); opusType is an int whose values are not defined here.
     */
    public class Endorse {
        private String taskId;
        private String opusId;
        private String hwOpusId;
        private int opusType;
        private String opusName;

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getOpusId() {
            return opusId;
        }

        public void setOpusId(String opusId) {
            this.opusId = opusId;
        }

        public String getHwOpusId() {
            return hwOpusId;
        }

        public void setHwOpusId(String hwOpusId) {
            this.hwOpusId = hwOpusId;
        }

        public int getOpusType() {
            return opusType;
        }

        public void setOpusType(int opusType) {
            this.opusType = opusType;
        }

        public String getOpusName() {
            return opusName;
        }

        public void setOpusName(String opusName) {
            this.opusName = opusName;
        }
    }
}
