package com.melvenia.android.model.bean.liveVideo;

import c.a.a.a.m_2;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * 直播首页数据：预告、直播、回看
 */
public class LiveVideoMainItem extends BaseBean {

    @m_2(a = "list_trailer")
    public LivePreviewItem livePreviewItem;

    @m_2(a = "list_live")
    public LivingItem livingItem;

    @m_2(a = "list_playback")
    public ReviewsItem reviewsItem;

    @m_2(a = "list_playback_head")
    public PlayBackItem palybackItem;
}
