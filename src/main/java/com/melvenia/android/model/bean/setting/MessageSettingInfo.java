package com.melvenia.android.model.bean.setting;

import lib.json.bind.annotation.JsonField;

/**
 * @Description:消息设置信息   消息设置与个性化推送设置公用类
 */
public class MessageSettingInfo {
    @JsonField(key = "type_id")
    public int id = -1;
    @JsonField(key = "type_value")
    public String name = "";
    @JsonField(key = "status")
    private int statusCode = 0;

    /**
     * True only when the server sent status 1; the default 0 and any other value mean off.
     */
    public boolean status() {
        return statusCode == 1;
    }
}
