/*
 * Describes one theme by its themeCode, the URL of its zip and an MD5 string for that zip. Each
 * accessor simply reads or writes its field.
 */
package com.brinevik.cmdm.entity.themes;

public class ThemeInfoEntity {
    private String themeCode;
    private String themeZipUrl;
    private String themeZipMd5;

    public String getThemeCode() {
        return themeCode;
    }

    public void setThemeCode(String themeCode) {
        this.themeCode = themeCode;
    }

    public String getThemeZipMd5() {
        return themeZipMd5;
    }

    /**
     * Stores the string as given; this class never compares it against any downloaded file.
     */
    public void setThemeZipMd5(String themeZipMd5) {
        this.themeZipMd5 = themeZipMd5;
    }


    public String getThemeZipUrl() {
        return themeZipUrl;
    }

    public void setThemeZipUrl(String themeZipUrl) {
        this.themeZipUrl = themeZipUrl;
    }
}
