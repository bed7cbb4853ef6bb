package com.melvenia.android.model.bean.liveVideo;

import c.a.a.a.m_2;

/**
 * 直播预告
 */
public class LivePreviewInfo {
    @m_2(a = "content_id")
    public String livePreId = "";

    @m_2(a = "content_name")
    public String livePreName = "";

    @m_2(a = "content_desc")
    public String livePreDesc = "";

    @m_2(a = "pic_url")
    public String livePreUrl = "";

    @m_2(a = "date_time")
    public String livePreTime = "";
}
