/*
 * The user's current level as an int ugLevel, together with its name, honour, icon URL, prefix,
 * the experience figure ugLevelNeedExp and the highest level ugMaxLevel. ugLevelName and
 * ugLevelIconUrl start as empty strings, so their getters return empty rather than null before
 * being set. ugLevelPrefix and ugLevelHonor start as null.
 */
package com.brinevik.cmdm.entity.usergrowth.myLevel;

public class MyLevel {
    private String ugLevelPrefix;

    /**
     * Declared above its field ugLevelNeedExp, which Java allows; that field defaults to 0.
     */
    public int getUgLevelNeedExp() {
        return ugLevelNeedExp;
    }

    public void setUgLevelNeedExp(int ugLevelNeedExp) {
        this.ugLevelNeedExp = ugLevelNeedExp;
    }

    /**
     * ugLevel : 等级(int)
     * ugLevelName : 等级名称
     * ugLevelHonor : 荣誉
     * ugLevelIconUrl : 等级图标url
     * ugLevelPrefix : 等级前缀
     * ugMaxLevel : 最大等级（int）
     */

    private int ugLevelNeedExp;
    private int ugLevel;
    private String ugLevelName ="";
    private String ugLevelHonor;
    private String ugLevelIconUrl = "";
    private int ugMaxLevel;

    public String getUgLevelPrefix() {
        return ugLevelPrefix;
    }

    public void setUgLevelPrefix(String ugLevelPrefix) {
        this.ugLevelPrefix = ugLevelPrefix;
    }

    public int getUgMaxLevel() {
        return ugMaxLevel;
    }

    /**
     * No check ties ugLevel to this maximum, so a ugLevel above ugMaxLevel is stored as given.
     */
    public void setUgMaxLevel(int ugMaxLevel) {
        this.ugMaxLevel = ugMaxLevel;
    }

    public String getUgLevelHonor() {
        return ugLevelHonor;
    }

    public void setUgLevelHonor(String ugLevelHonor) {
        this.ugLevelHonor = ugLevelHonor;
    }

    public int getUgLevel() {
        return ugLevel;
    }

    public void setUgLevel(int ugLevel) {
        this.ugLevel = ugLevel;
    }

    public String getUgLevelName() {
        return ugLevelName;
    }

    public void setUgLevelName(String ugLevelName) {
        this.ugLevelName = ugLevelName;
    }

    public String getUgLevelIconUrl() {
        return ugLevelIconUrl;
    }

    public void setUgLevelIconUrl(String ugLevelIconUrl) {
        this.ugLevelIconUrl = ugLevelIconUrl;
    }
}
