/*
 * Serializable holder for one push topic: its id, display name and integer type, read and written
 * through plain getters and setters.
 */
package com.brinevik.component.push.model;

import java.io.Serializable;

public class PushTopic implements Serializable {
    private String topicId;
    private String topicName;
    private int topicType;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

}
