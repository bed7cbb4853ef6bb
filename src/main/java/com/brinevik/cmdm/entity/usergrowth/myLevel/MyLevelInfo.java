/*
 * Bundles the user's MyLevel and MyExperience with VIP text fields, an int vipFlg and a ShareInfo.
 * Getters and setters pass references through unchanged, so the nested objects are shared with
 * whoever set them. Each reference starts null and vipFlg starts at 0.
 */
package com.brinevik.cmdm.entity.usergrowth.myLevel;

import com.brinevik.cmdm.entity.inbuilt.ShareInfo;

public class MyLevelInfo {
    private MyLevel myLevel;
    private MyExperience myExperience;
    private String levelVipWord;
    private int vipFlg;
    private String vipSpeedUpShowWord;
    /**
     * The field has the same name as its type; in expressions such as return ShareInfo the name
     * refers to the field, and in declarations it refers to the type.
     */
    private ShareInfo ShareInfo;

    public MyLevel getMyLevel() {
        return myLevel;
    }

    public void setMyLevel(MyLevel myLevel) {
        this.myLevel = myLevel;
    }

    public MyExperience getMyExperience() {
        return myExperience;
    }

    public void setMyExperience(MyExperience myExperience) {
        this.myExperience = myExperience;
    }

    public String getLevelVipWord() {
        return levelVipWord;
    }

    public void setLevelVipWord(String levelVipWord) {
        this.levelVipWord = levelVipWord;
    }

    public int getVipFlg() {
        return vipFlg;
    }

    public void setVipFlg(int vipFlg) {
        this.vipFlg = vipFlg;
    }

    public String getVipSpeedUpShowWord() {
        return vipSpeedUpShowWord;
    }

    public void setVipSpeedUpShowWord(String vipSpeedUpShowWord) {
        this.vipSpeedUpShowWord = vipSpeedUpShowWord;
    }

    public ShareInfo getShareInfo() {
        return ShareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        // Assigns the field ShareInfo; the parameter differs only in case, so no this. prefix is
        // needed.
        ShareInfo = shareInfo;
    }
}
