/*
 * Carries a single themeCode string, which is null until setThemeCode stores it.
 */
package com.brinevik.cmdm.entity.themes;

/**
 * Description:初始配置
 */

public class VeryFirstConfigEntity {
    private String themeCode;

    public String getThemeCode() {
        return themeCode;
    }

    public void setThemeCode(String themeCode) {
        this.themeCode = themeCode;
    }
}
