/*
 * One entry in a news list, bound from JSON keys such as info_id and image_url. Every field is a
 * string that defaults to empty, including publish_time, which is not parsed as a date.
 */
package com.melvenia.android.model.bean.information;

import org.codehaus.jackson.annotate.JsonProperty;

import java.io.Serializable;

/**
 * 描述：资讯列表里的一条资讯
 */
public class InformationItem implements Serializable {

    private static final long serialVersionUID = -5226711398153524745L;

    @JsonProperty(value = "info_id")
    public String infoId = "";

    @JsonProperty(value = "title")
    public String title = "";

    @JsonProperty(value = "summary")
    public String summary = "";

    @JsonProperty(value = "image_url")
    public String imageUrl = "";

    @JsonProperty(value = "publish_time")
    public String publishTime = "";
}
