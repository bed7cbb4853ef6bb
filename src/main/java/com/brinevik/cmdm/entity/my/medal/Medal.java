/*
 * Holds one medal: its id, name, icon, description, completion text and whether it has been
 * acquired.
 */
package com.brinevik.cmdm.entity.my.medal;

import java.io.Serializable;

/**
 * 勋章墙中的一枚勋章
 */
public class Medal implements Serializable {
    private int medalId;
    private String medalName;
    private String medalIcon;
    private String medalDesc;
    /**
     * Completion text is a String, not a progress number.
     */
    private String completeInfo;
    /**
     * Defaults to false when unset; isAcquired and getAcquired both return this same field, so
     * either name reads one value.
     */
    private boolean acquired;

    public int getMedalId() {
        return medalId;
    }

    public void setMedalId(int medalId) {
        this.medalId = medalId;
    }

    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public String getMedalIcon() {
        return medalIcon;
    }

    public void setMedalIcon(String medalIcon) {
        this.medalIcon = medalIcon;
    }

    public String getMedalDesc() {
        return medalDesc;
    }

    public void setMedalDesc(String medalDesc) {
        this.medalDesc = medalDesc;
    }

    public String getCompleteInfo() {
        return completeInfo;
    }

    public void setCompleteInfo(String completeInfo) {
        this.completeInfo = completeInfo;
    }

    public boolean isAcquired() {
        return acquired;
    }

    public void setAcquired(boolean acquired) {
        this.acquired = acquired;
    }

    /**
     * Returns exactly what isAcquired returns; the two getters share one field and one setter,
     * setAcquired.
     */
    public boolean getAcquired() {
        return acquired;
    }
}
