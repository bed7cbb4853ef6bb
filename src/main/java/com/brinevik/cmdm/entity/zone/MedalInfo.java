/*
 * Holds one medal's int id, name and icon string; the id reads 0 when unset, and the class
 * implements Serializable so a medal can be passed as one value.
 */
package com.brinevik.cmdm.entity.zone;

import java.io.Serializable;

public class MedalInfo implements Serializable {
    private int medalId;
    private String medalName;
    private String medalIcon;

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
}
