package com.melvenia.android.model.bean.liveVideo;

import c.a.a.a.m_2;

/**
 * 正在播出内容
 */
public class LivingInfo {
    @m_2(a = "content_id")
    public String liveId = "";

    @m_2(a = "content_name")
    public String liveName = "";

    @m_2(a = "content_desc")
    public String liveDesc = "";

    @m_2(a = "pic_url")
    public String liveUrl = "";

    @m_2(a = "date_time")
    public String liveTime = "";
}
