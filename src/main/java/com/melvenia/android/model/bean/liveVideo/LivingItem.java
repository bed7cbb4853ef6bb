/*
 * Groups a title with a list of LivingInfo entries. The list is null unless the JSON supplies it.
 */
package com.melvenia.android.model.bean.liveVideo;

import org.codehaus.jackson.annotate.JsonProperty;

import java.util.ArrayList;

/**
 * 直播
 */
public class LivingItem {
    @JsonProperty("title")
    public String live_text = "";

    @JsonProperty("list")
    public ArrayList<LivingInfo> livingInfoList;
}
