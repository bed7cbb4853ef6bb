/*
 * Wraps the list of ThemeInfoEntity records; the getter returns the stored list, which is null
 * until setThemeList is called.
 */
package com.brinevik.cmdm.entity.themes;

import java.util.List;

/**
 * 描述：下载皮肤Json
 */

public class ThemeEntity {
    private List<ThemeInfoEntity> themeList;

    public List<ThemeInfoEntity> getThemeList() {
        return themeList;
    }

    public void setThemeList(List<ThemeInfoEntity> themeList) {
        this.themeList = themeList;
    }
}
