package com.melvenia.android.model.bean.checkin;

import c.a.a.a.m_2;

/** 获奖信息 */
public class PrizeItem {
    /** 中奖人号码 */
    @m_2(a = "win_num")
    public String winNum = "";

    /** 所得奖品 */
    @m_2(a = "prize")
    public String prize = "";
}
