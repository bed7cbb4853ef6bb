/*
 * Server time reply; systemTimeMillis maps into currentTimeMillis, which stays 0 when the field is
 * absent.
 */
package com.melvenia.loginlib.loginsdk.bean;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 服务器返回的时间
 * </p>
 *
 */
public class TimeBean extends BaseBean {

    @JsonProperty(value = "systemTimeMillis")
    public long currentTimeMillis = 0;

}
