/*
 * A serializable Jackson bean that pairs a topic name with its QoS value. qos stays 0 when it is
 * absent.
 */
package com.melvenia.service.push.bean;

import org.codehaus.jackson.annotate.JsonProperty;

import java.io.Serializable;

/**
 * 一个订阅主题
 */
public class TopicItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty(value = "topic")
    public String topic;

    @JsonProperty(value = "qos")
    public int qos;
}
