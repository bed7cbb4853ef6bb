package com.melvenia.android.model.bean.checkin;

import c.a.a.a.m_2;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * Check-in reply. The three photo URLs and checkinCount feed the success toast, and
 * handselManBiMsg is shown to non-phone users.
 */
public class CheckinResultForNewYear extends BaseBean {
    private static final long serialVersionUID = 128175676380996509L;

    @m_2(a = "handsel_mb_msg")
    public String handselManBiMsg = "";

    @m_2(a = "checkin_msg")
    public String checkinMsg = "";

    @m_2(a = "checkin_success_photo")
    public String checkinSuccUrl = "";

    @m_2(a = "checkin_red_photo")
    public String checkinLogoUrl = "";

    @m_2(a = "checkin_msg_photo")
    public String checkinMsgUrl = "";

    @m_2(a = "checkin_count")
    public int checkinCount = 0;
}
