/*
 * One chapter entry of a third-party catalog: its name, index and content IDs and the chapter's
 * own URL, all starting as empty strings.
 */
package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 描述：第三方目录返回信息
 *
 */
public class ThirdDetailMenuInfo {

    @JsonProperty("content_name")
    public String contentName;

    @JsonProperty("index_id")
    public String indexId;

    @JsonProperty("content_id")
    public String contentId ;

    // 第三方章节地址
    @JsonProperty("url")
    public String thirdUrl;

    public ThirdDetailMenuInfo() {
        contentName = "";
        indexId = "";
        contentId = "";
        thirdUrl = "";
    }
}
