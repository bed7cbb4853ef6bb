/*
 * Jackson-mapped base for server replies, holding the JSON code and msg; the other response beans
 * here extend it.
 */
package com.melvenia.loginlib.loginsdk.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 服务器返回的代码
 * </p>
 *
 */
public class BaseBean implements Serializable {

    private static final long serialVersionUID = -6860459460746249205L;

    /**
     * Defaults to 1, so a reply without a code field reads as failed in isSuccess.
     */
    @JsonProperty(value = "code")
    public int resCode = 1;

    @JsonProperty(value = "msg")
    public String resMsg = "";

    public boolean isSuccess() {
        return resCode == 0;
    }
}
