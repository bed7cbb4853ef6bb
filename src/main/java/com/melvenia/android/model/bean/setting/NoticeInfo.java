/*
 * A system notice detail response. The single notice item is read from info and is null if
 * missing.
 */
package com.melvenia.android.model.bean.setting;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 描述：系统通知详情
 */
public class NoticeInfo extends BaseBean {

    @JsonProperty(value = "info")
    public NoticeInfoItem info;
}
