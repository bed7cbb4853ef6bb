/*
 * Has the same shape as PlayBackItem: a title plus a ReviewsInfo list, which is null when missing.
 */
package com.melvenia.android.model.bean.liveVideo;

import org.codehaus.jackson.annotate.JsonProperty;

import java.util.ArrayList;

/**
 * 直播回看列表
 */
public class ReviewsItem {
    @JsonProperty("title")
    public String live_text = "";

    @JsonProperty("list")
    public ArrayList<ReviewsInfo> reviewInfoList;
}
