/*
 * Maps a settings response holding a timestamp, an invalid time, an ad service key and a token;
 * the strings stay null when their keys are absent.
 */
package com.melvenia.android.model.bean.fileserver;

import org.codehaus.jackson.annotate.JsonProperty;

public class SettingConfigBean {

    @JsonProperty("time")
    public long time;
    @JsonProperty("ad_service_key")
    public String adServiceKey;
    @JsonProperty("invalid_time")
    public long invalidTime;
    @JsonProperty("token")
    public String token;
}
