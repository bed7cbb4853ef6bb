package com.melvenia.android.model.bean.cartoon;

import json.annotation.JsonField;

/**
 * 描述：根据内容ID查询资源信息
 * 
 */

public class CartoonContentInfo {

    public CartoonContentInfo() {
        super();
    }

    @JsonField(name = "opus_id")
    public String opusId;

    /**
     * The channel id arrives as text under "chann_id"; quality defaults to 0.
     */
    @JsonField(name = "chann_id")
    public String channelId;

    @JsonField(name = "content_id")
    public String contentId = "";

    @JsonField(name = "quality")
    public int quality = 0;
}
