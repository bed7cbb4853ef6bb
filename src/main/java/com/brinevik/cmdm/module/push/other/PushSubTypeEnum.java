/*
 * Integer codes for push topic subscription types: 0 accepts all topics, and 1 to 3 select system
 * messages, work updates or other pushes.
 */
package com.brinevik.cmdm.module.push.other;

/**
 *
 * Push 的SubTopicTypeId
 */
public enum PushSubTypeEnum {

    /** 都接收 */
    allPushTopic(0),

    /** 接收系统消息 */
    systemMs(1),

    /** 接收作品更新 */
    opusUpdate(2),

    /** 其他消息 */
    otherPush(3);

    PushSubTypeEnum(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    private int value;
}
