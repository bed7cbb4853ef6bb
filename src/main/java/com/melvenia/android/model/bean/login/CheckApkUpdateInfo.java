/*
 * Response wrapper whose bracket_info object is bound into an ApkUpdateInfo. The field stays null
 * when absent.
 */
package com.melvenia.android.model.bean.login;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * 管家 桌面更新数据体
 */
public class CheckApkUpdateInfo extends BaseBean {
    public CheckApkUpdateInfo() {
    }

    @JsonProperty("bracket_info")
    public ApkUpdateInfo info;
}
