package com.melvenia.android.model.bean.liveVideo;

import c.a.a.a.m_2;

import java.util.ArrayList;

/**
 * 直播预告
 */
public class LivePreviewItem {
    @m_2(a = "title")
    public String live_text = "";

    @m_2(a = "list")
    public ArrayList<LivePreviewInfo> previewInfoList;
}
