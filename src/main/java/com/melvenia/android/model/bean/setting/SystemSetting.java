/*
 * Holds one system-wide setting read from JSON: the "drm_url" string.
 */
package com.melvenia.android.model.bean.setting;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 类的用途:  系统相关设置配置
 */
public class SystemSetting {
    @JsonProperty("drm_url")
    public String drm_url = "";
}
