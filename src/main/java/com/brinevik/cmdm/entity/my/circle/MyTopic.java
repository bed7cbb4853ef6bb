/*
 * Holds a list of topic records, each a TopicInfo, with a total count set independently of the
 * list's size.
 */
package com.brinevik.cmdm.entity.my.circle;

import com.brinevik.cmdm.entity.detail.topic.TopicInfo;

import java.util.List;

public class MyTopic {
    private List<TopicInfo> topicList;
    private int total;

    public List<TopicInfo> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<TopicInfo> topicList) {
        this.topicList = topicList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
