/*
 * Holds a circle's id, name, icon and a count of new topics, with no logic beyond getters and
 * setters.
 */
package com.brinevik.cmdm.entity.groups;

import java.io.Serializable;

/**
 * 圈子基本信息
 */
public class GroupInfo implements Serializable {
    private int circleId;
    private String name;
    private String icon;
    /**
     * Plain int count with no bound check, so a negative value set by a caller is kept as is;
     * unset, it reads 0.
     */
    private int newTopicNum;

    public int getCircleId() {
        return circleId;
    }

    public void setCircleId(int circleId) {
        this.circleId = circleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getNewTopicNum() {
        return newTopicNum;
    }

    public void setNewTopicNum(int newTopicNum) {
        this.newTopicNum = newTopicNum;
    }
}
