package com.melvenia.android.model.bean.checkin;

import c.a.a.a.m_2;

/** 签到详情 */
public class CheckinInfoItem {

    /** 签到时间 */
    @m_2(a = "checkin_date")
    public String checkindate = "";

    /** 签到状态 */
    @m_2(a = "checkin_status")
    public int checkinStatus = -1;
}
