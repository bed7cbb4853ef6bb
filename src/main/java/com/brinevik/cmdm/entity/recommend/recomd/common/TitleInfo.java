/*
 * Plain holder for a title row's data; only channelTpye has a default (2), the rest start null, 0
 * or false.
 */
package com.brinevik.cmdm.entity.recommend.recomd.common;

public class TitleInfo {
    public int bouyType;
    public String bouyValue;
    public int recomType;
    public int channelTpye = 2;
    public String title;
    public String iconUrl;
    public boolean isShowRight;
    public String titleColor;
}
