/*
 * Response bean for a traffic gift request, holding the server's is_success code and a toast
 * message. A code of 0 counts as success.
 */
package com.melvenia.android.model.bean.activity;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * 描述：流量赠送
 * 
 */

public class FlowMiguBean extends BaseBean {

    @JsonProperty("is_success")
    public int is_success;

    // is_success 为 0 表示成功
    @Override
    public boolean isSuccess() {
        return is_success == 0;
    }

    @JsonProperty("toast_info")
    public String toast_info;
}
