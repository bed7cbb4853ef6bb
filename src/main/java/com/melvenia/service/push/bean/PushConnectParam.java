/*
 * Connection settings for the push server, mapped by Jackson. Two helpers turn the integer flags
 * into booleans.
 */
package com.melvenia.service.push.bean;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 推送服务器的连接参数（由推送接口下发）
 */
public class PushConnectParam extends BaseBean {

    private static final long serialVersionUID = 1L;

    /** 推送服务器地址 host:port，为空时不连接 */
    @JsonProperty(value = "push_address")
    public String pushAddress;

    @JsonProperty(value = "user_name")
    public String userName;

    @JsonProperty(value = "password")
    public String password = "";

    /** 心跳间隔（秒），不大于0时用默认值 */
    @JsonProperty(value = "keep_alive")
    public int keepAlive;

    /** 订阅消息的服务质量 */
    @JsonProperty(value = "push_qos")
    public int pushQos;

    /** 1：需要连接推送服务器 */
    @JsonProperty(value = "need_connect")
    public int needConnect;

    /** 1：连接后需要重新订阅主题 */
    @JsonProperty(value = "need_subscribe")
    public int needSubscribe;

    public boolean isNeedConnect() {
        // Requires the flag to be exactly 1 and the address to be non-empty. Any other flag value
        // means no connection.
        return needConnect == 1 && pushAddress != null && pushAddress.length() > 0;
    }

    public boolean isNeedSubscribe() {
        // Only 1 counts as true. Any other value, including the default 0 when the field is
        // absent, gives false.
        return needSubscribe == 1;
    }
}
