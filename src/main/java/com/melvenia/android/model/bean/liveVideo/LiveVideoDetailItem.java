package com.melvenia.android.model.bean.liveVideo;

import c.a.a.a.m_2;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * 直播视频的详情以及同步观看处的视频
 */
public class LiveVideoDetailItem extends BaseBean {

    @m_2(a = "data")
    public VideoDetailInfo videoDetailInfo;
}
