/*
 * Jackson-mapped entry shared by message settings and personalised push settings; status() is true
 * only when the server's status is 1.
 */
package com.melvenia.android.model.bean.setting;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * @Description:消息设置信息   消息设置与个性化推送设置公用类
 */
public class MessageSettingInfo {
    /**
     * Defaults of -1 and "" stand in when the server omits these fields.
     */
    @JsonProperty("type_id")
    public int id = -1;
    @JsonProperty("type_value")
    public String name = "";
    @JsonProperty("status")
    private int statusCode = 0;

    public boolean status() {
        return statusCode == 1;
    }
}
