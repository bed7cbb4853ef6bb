/*
 * Footer data shaped like BottomInfo but with a moreTxtClickable flag instead of a title;
 * currentPageNo starts at 1 and ChannelTpye at 2 unless a constructor sets it.
 */
package com.brinevik.cmdm.entity.recommend.recomd.common;

public class MyRecomdBottomInfo {
    public int bouyType;
    public String bouyValue;
    public int recomType;
    public int currentPageNo = 1;
    public int ChannelTpye = 2;
    public boolean moreTxtClickable;

    public MyRecomdBottomInfo() {
    }

    public MyRecomdBottomInfo(int bouyType, String bouyValue, int recomType, int channelTpye) {
        // Delegates with moreTxtClickable set to true, whereas the no-argument constructor leaves
        // it false, the boolean default.
        this(bouyType, bouyValue, recomType, channelTpye, true);
    }

    public MyRecomdBottomInfo(int bouyType, String bouyValue, int recomType, int channelTpye, boolean moreTxtClickable) {
        this.bouyType = bouyType;
        this.bouyValue = bouyValue;
        this.recomType = recomType;
        ChannelTpye = channelTpye;
        this.moreTxtClickable = moreTxtClickable;
    }

}
