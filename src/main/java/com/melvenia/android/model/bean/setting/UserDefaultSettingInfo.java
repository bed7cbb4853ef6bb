/*
 * Holds a user's default push type; -99 remains when "type_id" is absent.
 */
package com.melvenia.android.model.bean.setting;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * @Description:用户默认推送设置信息
 */
public class UserDefaultSettingInfo {
    @JsonProperty("type_id")
    public int type = -99;
}
