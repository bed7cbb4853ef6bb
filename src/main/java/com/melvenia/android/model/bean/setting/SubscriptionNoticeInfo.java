/*
 * An update notice for a subscribed work: the opus id and name, the channel from chann_id, and the
 * message text from info. Each field falls back to its default when absent.
 */
package com.melvenia.android.model.bean.setting;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 描述：订阅更新通知
 */
public class SubscriptionNoticeInfo extends BaseBean {

    @JsonProperty(value = "opus_id")
    public String opusId = "";

    @JsonProperty(value = "opus_name")
    public String opusName = "";

    @JsonProperty(value = "chann_id")
    public int channelId = 0;

    @JsonProperty(value = "info")
    public String info = "";
}
