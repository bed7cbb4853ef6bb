package com.melvenia.android.model.bean.setting;

import lib.json.bind.annotation.JsonField;

/**
 * @Description:用户默认推送设置信息
 */
public class UserDefaultSettingInfo {
    /**
     * Starts at -99 before binding, unlike the -1 default used in MessageSettingInfo.
     */
    @JsonField(key = "type_id")
    public int type = -99;
}
