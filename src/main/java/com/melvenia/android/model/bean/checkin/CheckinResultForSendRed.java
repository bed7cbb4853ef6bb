package com.melvenia.android.model.bean.checkin;

import c.a.a.a.m_2;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

public class CheckinResultForSendRed extends BaseBean {
    private static final long serialVersionUID = 1281756763809930209L;

    @m_2(a = "package_type")
    public String packageType = "";

    /**
     * Only the value 1 means a red packet; the default 0 does not.
     */
    public boolean hasRed() {
        return hasRed == 1;
    }

    @m_2(a = "has_red")
    public int hasRed = 0;

    @m_2(a = "handsel_mb_msg")
    public String handselManBiMsg = "";

}
