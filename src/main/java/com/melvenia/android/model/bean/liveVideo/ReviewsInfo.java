package com.melvenia.android.model.bean.liveVideo;

import c.a.a.a.m_2;

/**
 * 直播回看内容
 */
public class ReviewsInfo {
    @m_2(a = "content_id")
    public String reviewId = "";

    @m_2(a = "content_name")
    public String reviewName = "";

    @m_2(a = "pic_url")
    public String reviewUrl = "";

    @m_2(a = "content_desc")
    public String livePreDesc = "";

    @m_2(a = "date_time")
    public String reviewTime = "";
}
