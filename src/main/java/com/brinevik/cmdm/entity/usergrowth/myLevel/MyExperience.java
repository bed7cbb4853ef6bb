/*
 * The user's experience figures: an int for today and an int for the total, each paired with a
 * text field. The getters and setters are plain; the ints default to 0 and the strings to null.
 */
package com.brinevik.cmdm.entity.usergrowth.myLevel;

public class MyExperience {
    private String todayExpWord;
    private int todayExperience;
    private String totalExpWord;
    private int totalExperience;

    /**
     * todayExperience : 本日累计获取的经验
     * totalExperience : 累计经验值
     * todayExpWord : 说明文字
     */

    public String getTodayExpWord() {
        return todayExpWord;
    }

    public void setTodayExpWord(String todayExpWord) {
        this.todayExpWord = todayExpWord;
    }

    public int getTodayExperience() {
        return todayExperience;
    }

    /**
     * Stores the int as given; no check links it to totalExperience, so a value larger than the
     * total is accepted.
     */
    public void setTodayExperience(int todayExperience) {
        this.todayExperience = todayExperience;
    }

    public String getTotalExpWord() {
        return totalExpWord;
    }

    public void setTotalExpWord(String totalExpWord) {
        this.totalExpWord = totalExpWord;
    }

    public int getTotalExperience() {
        return totalExperience;
    }

    public void setTotalExperience(int totalExperience) {
        this.totalExperience = totalExperience;
    }
}
