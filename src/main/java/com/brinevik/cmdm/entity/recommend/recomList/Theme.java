/*
 * Pairs an int theme id with its display name; an unset id reads 0, and the class implements
 * Serializable so a theme can be passed as one value.
 */
package com.brinevik.cmdm.entity.recommend.recomList;

import java.io.Serializable;

/**
 * 作品题材（标签）
 */
public class Theme implements Serializable {
    private int themeId;
    private String themeName;

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }
}
