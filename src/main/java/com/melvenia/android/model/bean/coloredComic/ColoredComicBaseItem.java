/*
 * One item in a colored-comic list. It extends the preview info with a description, category,
 * price, send count and product id. The image_type key fills opusCategory, and the price is kept
 * as a string.
 */
package com.melvenia.android.model.bean.coloredComic;

import org.codehaus.jackson.annotate.JsonProperty;

import java.io.Serializable;

/**
 * 描述：彩漫列表里的一个作品
 */
public class ColoredComicBaseItem extends ColoredComicPreviewInfo implements Serializable {

    private static final long serialVersionUID = -5571309932150046135L;

    @JsonProperty(value = "opus_desc")
    public String opusDes = "";

    @JsonProperty(value = "image_type")
    public String opusCategory = "";

    @JsonProperty(value = "opus_price")
    public String opusPrice = "";

    /** 发送次数 */
    @JsonProperty(value = "send_count")
    public int sendCount = 0;

    @JsonProperty(value = "product_id")
    public String productId = "";
}
