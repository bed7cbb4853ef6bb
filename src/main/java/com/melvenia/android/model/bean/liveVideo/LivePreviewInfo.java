/*
 * Holds one upcoming live broadcast entry bound by Jackson from JSON keys. Each field starts as an
 * empty string and keeps it when its key is absent.
 */
package com.melvenia.android.model.bean.liveVideo;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 直播预告
 */
public class LivePreviewInfo {
    @JsonProperty("content_id")
    public String livePreId = "";

    @JsonProperty("content_name")
    public String livePreName = "";

    @JsonProperty("content_desc")
    public String livePreDesc = "";

    @JsonProperty("pic_url")
    public String livePreUrl = "";

    @JsonProperty("date_time")
    public String livePreTime = "";
}
