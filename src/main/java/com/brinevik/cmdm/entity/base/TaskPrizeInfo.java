/*
 * Carries one user-growth popup taken from a response's ugResponseList. dialogType chooses the
 * kind of popup, and the other fields are text, level, sharing data, a count, buttons and prizes
 * for that popup. Every accessor stores or returns its field unchanged.
 */
package com.brinevik.cmdm.entity.base;

import java.io.Serializable;
import java.util.List;

/**
 * 用户成长弹窗信息（响应的 ugResponseList 项）。
 * dialogType：0 赠品类，1 升级类，2 任务完成，3 称号与图标，其他 检查更新。
 */
public class TaskPrizeInfo implements Serializable {

    /**
     * Per the class comment, 0 to 3 are named kinds and any other value means update check; it is
     * 0 when unset.
     */
    private int dialogType;
    private String title;
    private String msg;
    /** 升级说明 */
    private String lvupInfo;
    /** 距升级一半时的提示 */
    private String halfLvupRemind;
    /**
     * Primitive, so it is 0 when unset.
     */
    private int userNewLevel;
    private String shareId;
    /** 动作码（签到时为连续签到天数） */
    private int actionCode;
    /**
     * Stored apart from prizeList, so it is not the size of that list.
     */
    private int prizeCount;
    /** 是否需要刷新任务进度 */
    private boolean refreshTaskSchedule;
    /**
     * Null when never set; callers test it before iterating.
     */
    private List<ButtonEntity> buttonList;
    /**
     * Null when never set; each item is a BaseTaskPrizeInfo.
     */
    private List<BaseTaskPrizeInfo> prizeList;

    public int getDialogType() {
        return dialogType;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getLvupInfo() {
        return lvupInfo;
    }

    public void setLvupInfo(String lvupInfo) {
        this.lvupInfo = lvupInfo;
    }

    public String getHalfLvupRemind() {
        return halfLvupRemind;
    }

    public void setHalfLvupRemind(String halfLvupRemind) {
        this.halfLvupRemind = halfLvupRemind;
    }

    public int getUserNewLevel() {
        return userNewLevel;
    }

    public void setUserNewLevel(int userNewLevel) {
        this.userNewLevel = userNewLevel;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public int getActionCode() {
        return actionCode;
    }

    public void setActionCode(int actionCode) {
        this.actionCode = actionCode;
    }

    public int getPrizeCount() {
        return prizeCount;
    }

    public void setPrizeCount(int prizeCount) {
        this.prizeCount = prizeCount;
    }

    /**
     * Returns the same field as isRefreshTaskSchedule under a second name.
     */
    public boolean refreshTaskSchedule() {
        return refreshTaskSchedule;
    }

    /**
     * The bean-style getter for refreshTaskSchedule.
     */
    public boolean isRefreshTaskSchedule() {
        return refreshTaskSchedule;
    }

    public void setRefreshTaskSchedule(boolean refreshTaskSchedule) {
        this.refreshTaskSchedule = refreshTaskSchedule;
    }

    public List<ButtonEntity> getButtonList() {
        return buttonList;
    }

    public void setButtonList(List<ButtonEntity> buttonList) {
        this.buttonList = buttonList;
    }

    public List<BaseTaskPrizeInfo> getPrizeList() {
        return prizeList;
    }

    public void setPrizeList(List<BaseTaskPrizeInfo> prizeList) {
        this.prizeList = prizeList;
    }
}
