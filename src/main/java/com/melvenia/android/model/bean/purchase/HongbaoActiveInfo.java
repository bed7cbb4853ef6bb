package com.melvenia.android.model.bean.purchase;

import codec.json.bind.annotation.JsonField;

/**
 * HongbaoActiveInfo. 荷包买过的活动列表
 */
public class HongbaoActiveInfo {

    /**
     * addTime is kept on the client and is not bound from JSON.
     */
    @JsonField(name = "active_id")
    public String activeId = "";
    @JsonField(name = "index")
    public String index = "";
    @JsonField(name = "title")
    public String title = "";
    @JsonField(name = "content")
    public String content = "";
    @JsonField(name = "button_flag")
    public int buttonFlag = 0;
    // 增加是否隐藏了 的记录
    public String addTime = "";
}
