/*
 * One row of the level table, holding a level name, an int experience figure and honour text.
 * LevelConfigList carries these rows in a List.
 */
package com.brinevik.cmdm.entity.usergrowth.myLevel;

/**
 * 描述：等级对应的经验
 */

public class LevelConfigInfo {
    private String ugLevelName;
    private int ugLevelNeedExp;
    private String ugLevelHonor;

    /**
     * ugLevelNeedExp : 达到本等级需要的累计经验值
     * ugLevelHonor : 成为此等级者所获得的荣誉（等级特权）
     */

    public String getUgLevelName() {
        return ugLevelName;
    }

    public void setUgLevelName(String ugLevelName) {
        this.ugLevelName = ugLevelName;
    }

    public int getUgLevelNeedExp() {
        return ugLevelNeedExp;
    }

    /**
     * Accepts any int, including a negative one; nothing here keeps the rows in order.
     */
    public void setUgLevelNeedExp(int ugLevelNeedExp) {
        this.ugLevelNeedExp = ugLevelNeedExp;
    }

    public String getUgLevelHonor() {
        return ugLevelHonor;
    }

    public void setUgLevelHonor(String ugLevelHonor) {
        this.ugLevelHonor = ugLevelHonor;
    }
}
