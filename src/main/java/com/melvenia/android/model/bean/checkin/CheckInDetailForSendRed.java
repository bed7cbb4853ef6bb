package com.melvenia.android.model.bean.checkin;

import c.a.a.a.m_2;

import java.io.Serializable;

/**
 * Adds red packet, data ticket and sharing fields to the check-in detail.
 */
public class CheckInDetailForSendRed extends CheckInDetail implements Serializable {
    private static final long serialVersionUID = -1743067386402105228L;

    @m_2(a = "month_send_red_info")
    public String monthSendRedInfo = "";

    @m_2(a = "data_ticket_count")
    public int dataTicketCount = 0;

    @m_2(a = "has_red")
    public int hasRed = 0;

    @m_2(a = "share_title")
    public String shareTitle = "";

    @m_2(a = "share_text")
    public String shareText = "";

    @m_2(a = "wap_url")
    public String wapUrl = "";

    @m_2(a = "opus_url")
    public String opusUrl = "";

    @m_2(a = "package_type")
    public String packageType = "";

    /**
     * True only when has_red is exactly 1. The default 0 means no red packet.
     */
    public boolean hasRed() {
        return hasRed == 1;
    }
}
