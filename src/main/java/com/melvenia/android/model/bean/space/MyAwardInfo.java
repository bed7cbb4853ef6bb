/*
 * One prize-win record from JSON plus a local expand flag. The helper methods turn the integer
 * codes into the booleans the list UI needs, and expanding is blocked for expired prizes.
 */
package com.melvenia.android.model.bean.space;

import android.text.TextUtils;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 类的用途:    我的奖品 中奖纪录基本信息
 */
public class MyAwardInfo {

    @JsonProperty("prize_name")      public String name;         //奖品名
    @JsonProperty("prize_get_way")   public String prize_get_way;// 领取方式
    @JsonProperty("prize_info")      public String info;         //奖品信息
    @JsonProperty("history_id")      public String prizeId ="";  //中奖纪录ID

    @JsonProperty("create_time")     public String createTime;//中奖时间
    @JsonProperty("indate")          public String indate;    //失效日期

    @JsonProperty("prize_desc")      public String desc;        //如果有奖品描述才需要解析 列表中按钮展示
    @JsonProperty("is_exceed")       public int    outDate ;    //是否已过期 1:是

    /**
     * Defaults to 3, so a missing value makes both showReceiveBtn() and isReceived() false.
     */
    @JsonProperty("is_receive")      public int isReceive=3;       //领取状态

    /**
     * Local UI state only; it has no JSON mapping.
     */
    public boolean isExpand;             //奖品描述是否显示

    /**
     * True only with a non-empty description and outDate 0; an expired prize, for example outDate
     * 1, never expands.
     */
    public boolean isExpandable() {
        return !TextUtils.isEmpty(desc) && outDate==0;
    }


    public boolean isOutDate() {
        return outDate==1;
    }

    /**
     * 是否显示领取按钮
     */
    public boolean showReceiveBtn() {
        // States 0 and 1 show the button; isReceived() then tells the two apart.
        return isReceive==0 || isReceive==1;
    }

    /**
     * 是否已领取
     */
    public boolean isReceived() {
        return isReceive==1;
    }

}
