/*
 * Holds one entry that is currently airing, using the same JSON keys as LivePreviewInfo. Each
 * field defaults to an empty string when its key is absent.
 */
package com.melvenia.android.model.bean.liveVideo;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 正在播出内容
 */
public class LivingInfo {
    @JsonProperty("content_id")
    public String liveId = "";

    @JsonProperty("content_name")
    public String liveName = "";

    @JsonProperty("content_desc")
    public String liveDesc = "";

    @JsonProperty("pic_url")
    public String liveUrl = "";

    @JsonProperty("date_time")
    public String liveTime = "";
}
