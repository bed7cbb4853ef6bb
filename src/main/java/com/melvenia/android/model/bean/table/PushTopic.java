/*
 * Local row for a push topic: an auto ID, the topic ID and the time it was inserted.
 */
package com.melvenia.android.model.bean.table;

public class PushTopic {
    /**
     * No setter is declared in this class, so only the getter is available here.
     */
    private int autoId;

    private String topicId;  //主题id

    /**
     * Kept as a string; its format is set by whoever inserts the row.
     */
    private String createTime; //插入主题id时间

    public int getAutoId() {
        return autoId;
    }


    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }
}
