package com.melvenia.android.model.bean.checkin;

import c.a.a.a.m_2;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import java.io.Serializable;

/**
 * Check-in state for the current user. Fields start as empty strings or numbers rather than null.
 */
public class CheckInDetail extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1774780523837990259L;

    @m_2(a = "banner_url")
    public String bannerUrl = "";

    @m_2(a = "banner_desc")
    public String bannerDesc = "";

    @m_2(a = "checkin_info")
    public String checkinInfo = "";

    @m_2(a = "month_checkin_info")
    public String monthCheckinInfo = "";

    @m_2(a = "checkin_type")
    public int checkinType = -1;

    @m_2(a = "lottery_num")
    public int lotteryNum = 0;

    @m_2(a = "active_info_html")
    public String activeInfoHtml = "";

    @m_2(a = "first_checkin_time")
    public String firstCheckinTime = "";

    @m_2(a = "checkin_desc")
    public String checkinDesc = "";

    @m_2(a = "bq_mbnum")
    public String bqMbNum = "0";

    /**
     * Only checkinType 1 counts as checked in. The default -1 and any other value read as not yet
     * checked in.
     */
    public boolean isCheckIn() {
        return checkinType == 1;
    }
}
