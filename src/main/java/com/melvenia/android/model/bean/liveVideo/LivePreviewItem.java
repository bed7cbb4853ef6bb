/*
 * Groups a title with a list of LivePreviewInfo entries. The list stays null when the JSON has no
 * list key.
 */
package com.melvenia.android.model.bean.liveVideo;

import org.codehaus.jackson.annotate.JsonProperty;

import java.util.ArrayList;

/**
 * 直播预告
 */
public class LivePreviewItem {
    @JsonProperty("title")
    public String live_text = "";

    @JsonProperty("list")
    public ArrayList<LivePreviewInfo> previewInfoList;
}
