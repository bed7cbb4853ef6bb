package com.melvenia.android.model.bean.cartoon;

import json.bind.mapping.annotation.JsonKey;

/**
 * 描述：第三方目录返回信息
 *
 */
public class ThirdDetailMenuInfo {

    @JsonKey(value = "content_name")
    public String contentName;

    @JsonKey(value = "index_id")
    public String indexId;

    @JsonKey(value = "content_id")
    public String contentId ;

    // 第三方章节地址
    @JsonKey(value = "url")
    public String thirdUrl;

    /**
     * Every field starts empty, so a missing key, including url, reads as "" rather than null.
     */
    public ThirdDetailMenuInfo() {
        contentName = "";
        indexId = "";
        contentId = "";
        thirdUrl = "";
    }
}
