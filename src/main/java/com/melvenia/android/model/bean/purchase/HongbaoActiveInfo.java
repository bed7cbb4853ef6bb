/*
 * Holds one campaign entry from the bag purchase list. It has JSON-mapped id, index, title,
 * content and button flag, plus an addTime string with no annotation, which defaults to empty.
 */
package com.melvenia.android.model.bean.purchase;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * HongbaoActiveInfo. 荷包买过的活动列表
 */
public class HongbaoActiveInfo {

    @JsonProperty("active_id")
    public String activeId = "";
    @JsonProperty("index")
    public String index = "";
    @JsonProperty("title")
    public String title = "";
    @JsonProperty("content")
    public String content = "";
    @JsonProperty("button_flag")
    public int buttonFlag = 0;
    // 增加是否隐藏了 的记录
    public String addTime = "";
}
