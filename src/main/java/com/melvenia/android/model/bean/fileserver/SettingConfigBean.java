package com.melvenia.android.model.bean.fileserver;

import common.json.parse.annotation.FieldName;

/**
 * Fields have no defaults. Until parsed, the strings are null and both times are 0.
 */
public class SettingConfigBean {

    @FieldName(value = "time")
    public long time;
    @FieldName(value = "ad_service_key")
    public String adServiceKey;
    @FieldName(value = "invalid_time")
    public long invalidTime;
    @FieldName(value = "token")
    public String token;
}
