/*
 * Code-verification reply that adds a session ID string to BaseBean; it stays null when the JSON
 * lacks sessionID.
 */
package com.melvenia.loginlib.loginsdk.bean;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 服务器返回的数据代码
 * </p>
 *
 */
public class VertifyCodeInfoBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * sessionID
     */
    @JsonProperty(value = "sessionID")
    public String sessionID;
}
