package com.brinevik.component.push.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable wrapper around a list of PushTopic entries. The list stays null until set.
 */
public class PushTopicList implements Serializable {
    private List<PushTopic> topicList;

    public List<PushTopic> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<PushTopic> topicList) {
        this.topicList = topicList;
    }
}
