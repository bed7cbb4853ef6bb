/*
 * Footer settings for a recommendation block: a bouyType/bouyValue pair, a recomType, a page
 * counter and display options. Each constructor sets the first four fields and may also set title
 * and isShowFengeXian. Anything not passed keeps its default: currentPageNo 1, ChannelTpye 2, an
 * empty title and isShowFengeXian true.
 */
package com.brinevik.cmdm.entity.recommend.recomd.common;

public class BottomInfo {
    public int bouyType;
    public String bouyValue;
    public int recomType;
    public int currentPageNo = 1;
    public int ChannelTpye = 2;
    public String title = "";
    public boolean isShowFengeXian = true;

    public BottomInfo() {
    }

    public BottomInfo(int bouyType, String bouyValue, int recomType, int channelTpye) {
        this.bouyType = bouyType;
        this.bouyValue = bouyValue;
        this.recomType = recomType;
        // Assigns the field ChannelTpye, replacing its default of 2; the parameter's lower-case
        // name differs from the field's, so no this. prefix is needed.
        ChannelTpye = channelTpye;
    }

    public BottomInfo(int bouyType, String bouyValue, int recomType, int channelTpye, String title) {
        this.bouyType = bouyType;
        this.bouyValue = bouyValue;
        this.recomType = recomType;
        ChannelTpye = channelTpye;
        this.title = title;
    }

    public BottomInfo(int bouyType, String bouyValue, int recomType, int channelTpye, String title, boolean isShowFengeXian) {
        this.bouyType = bouyType;
        this.bouyValue = bouyValue;
        this.recomType = recomType;
        ChannelTpye = channelTpye;
        this.title = title;
        this.isShowFengeXian = isShowFengeXian;
    }
}
