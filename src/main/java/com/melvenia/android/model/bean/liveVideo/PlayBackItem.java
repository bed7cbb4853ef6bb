/*
 * Groups a title with a list of ReviewsInfo entries read from the list key. The list is null if
 * that key is absent.
 */
package com.melvenia.android.model.bean.liveVideo;

import org.codehaus.jackson.annotate.JsonProperty;

import java.util.ArrayList;

/**
 * 直播回看
 */
public class PlayBackItem {
    @JsonProperty("title")
    public String live_text = "";

    @JsonProperty("list")
    public ArrayList<ReviewsInfo> playBackInfoList;
}
