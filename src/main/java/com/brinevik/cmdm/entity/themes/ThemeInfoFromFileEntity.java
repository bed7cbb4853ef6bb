/*
 * Holds two title colour strings, titleColor and titleColorSel; both are stored and returned
 * unchanged and stay null until set.
 */
package com.brinevik.cmdm.entity.themes;

public class ThemeInfoFromFileEntity {
    private String titleColor;
    private String titleColorSel;

    public String getTitleColorSel() {
        return titleColorSel;
    }

    public void setTitleColorSel(String titleColorSel) {
        this.titleColorSel = titleColorSel;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }
}
