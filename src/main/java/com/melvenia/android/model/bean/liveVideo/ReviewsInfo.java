/*
 * Holds one replay entry. The content_desc key fills the field named livePreDesc, and every field
 * defaults to an empty string.
 */
package com.melvenia.android.model.bean.liveVideo;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 直播回看内容
 */
public class ReviewsInfo {
    @JsonProperty("content_id")
    public String reviewId = "";

    @JsonProperty("content_name")
    public String reviewName = "";

    @JsonProperty("pic_url")
    public String reviewUrl = "";

    @JsonProperty("content_desc")
    public String livePreDesc = "";

    @JsonProperty("date_time")
    public String reviewTime = "";
}
