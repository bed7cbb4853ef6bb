package com.brinevik.component.push.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable wrapper around a list of Topic2 entries. The list stays null until set.
 */
public class TopicList2 implements Serializable {
    private List<Topic2> topicList;

    public List<Topic2> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<Topic2> topicList) {
        this.topicList = topicList;
    }
}
