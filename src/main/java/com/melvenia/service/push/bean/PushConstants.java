/*
 * A holder for constants that cannot be instantiated. The two query types are strings, passed as
 * typeCode to the topic list request.
 */
package com.melvenia.service.push.bean;

/**
 * 推送接口的常量
 */
public class PushConstants {

    /** 按用户（设备已登记）查询订阅主题 */
    public static final String USER_TOPIC_TYPE = "1";

    /** 按终端（尚无设备标识）查询订阅主题 */
    public static final String TERMINAL_TOPIC_TYPE = "2";

    /** 订阅主题名中作品更新消息的前缀，其余为系统消息 */
    public static final String OPUS_TOPIC_PREFIX = "subscribe";

    private PushConstants() {
    }
}
