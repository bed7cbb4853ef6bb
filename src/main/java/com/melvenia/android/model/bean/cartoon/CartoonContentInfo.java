/*
 * Resource lookup result for one content ID: work, channel, content and quality. The channel ID
 * arrives as text, and opusId and channelId stay null when absent.
 */
package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 描述：根据内容ID查询资源信息
 * 
 */

public class CartoonContentInfo {

    public CartoonContentInfo() {
        super();
    }

    @JsonProperty("opus_id")
    public String opusId;

    @JsonProperty("chann_id")
    public String channelId;

    @JsonProperty("content_id")
    public String contentId = "";

    @JsonProperty("quality")
    public int quality = 0;
}
