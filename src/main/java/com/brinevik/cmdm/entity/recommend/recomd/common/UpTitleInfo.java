/*
 * Title-row data like TitleInfo but without text, icon or colour; channelTpye defaults to 2.
 */
package com.brinevik.cmdm.entity.recommend.recomd.common;

public class UpTitleInfo {
    public int bouyType;
    public String bouyValue;
    public int recomType;
    public int channelTpye = 2;
    public boolean isShowRight;
}
