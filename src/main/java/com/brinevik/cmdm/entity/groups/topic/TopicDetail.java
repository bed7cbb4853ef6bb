/*
 * Wraps a single TopicBean as topicInfo and is Serializable; toString nests TopicBean's own
 * toString and prints "topicInfo=null" when the bean is unset.
 */
package com.brinevik.cmdm.entity.groups.topic;

import java.io.Serializable;

public class TopicDetail implements Serializable {
    private TopicBean topicInfo;

    public TopicBean getTopicInfo() {
        return topicInfo;
    }
    @Override
    public String toString() {
        return "TopicDetail{" +
                "topicInfo=" + topicInfo +
                '}';
    }
    public void setTopicInfo(TopicBean topicInfo) {
        this.topicInfo = topicInfo;
    }
}
