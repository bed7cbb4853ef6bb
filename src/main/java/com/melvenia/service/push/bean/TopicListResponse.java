/*
 * A Jackson bean whose list field holds the topic items. The field stays null when the reply has
 * no list key.
 */
package com.melvenia.service.push.bean;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import org.codehaus.jackson.annotate.JsonProperty;

import java.util.ArrayList;

/**
 * 订阅主题列表的应答
 */
public class TopicListResponse extends BaseBean {

    private static final long serialVersionUID = 1L;

    @JsonProperty(value = "list")
    public ArrayList<TopicItem> topicList;
}
