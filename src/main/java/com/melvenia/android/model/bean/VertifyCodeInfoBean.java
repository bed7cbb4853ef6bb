/*
 * Response bean carrying a session id string bound from the sessionID key, left null when the key
 * is absent.
 */
package com.melvenia.android.model.bean;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

public class VertifyCodeInfoBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    @JsonProperty("sessionID")
    public String sessionID;
}
